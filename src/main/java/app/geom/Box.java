package app.geom;

/** A rectangle given by its top-left corner and its size. */
public class Box implements Region {
    private final double x;
    private final double y;
    private final double width;
    private final double height;

    public Box(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Box has only final fields, so the copy equals the original.
     */
    public Box(Box other) {
        this(other.x, other.y, other.width, other.height);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    /** Whether the other box lies within this one. */
    public boolean contains(Box other) {
        // Edges are inclusive, so a box contains itself and any box sharing its borders from
        // inside.
        return other.x >= x && other.y >= y && other.x + other.width <= x + width && other.y + other.height <= y + height;
    }
}
