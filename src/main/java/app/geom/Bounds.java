package app.geom;

/** Insets: the space kept inside each side of a box. */
public class Bounds {
    public final double top;
    public final double left;
    public final double bottom;
    public final double right;

    /**
     * Argument order is top, left, bottom, right.
     */
    public Bounds(double top, double left, double bottom, double right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public double getTop() {
        return top;
    }

    public double getLeft() {
        return left;
    }

    public double getBottom() {
        return bottom;
    }

    public double getRight() {
        return right;
    }

    /** The value as insets, or null when it is none. */
    public static Bounds of(Object value) {
        // Gives null for null and for any value that is not a Bounds.
        return value instanceof Bounds ? (Bounds) value : null;
    }
}
