/*
 * An immutable pair of coordinates with value equality, so it can serve as a hash key, and a dot
 * product for treating points as vectors.
 */
package app.geom;

/** An immutable point. */
public class DiagramPoint {
    public static final DiagramPoint ORIGIN = new DiagramPoint(0, 0);

    public final double x;
    public final double y;

    public DiagramPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /** The scalar product with another point taken as a vector. */
    public double dot(DiagramPoint other) {
        // Example: (1, 2) dot (3, 4) gives 1*3 + 2*4 = 11.
        return x * other.x + y * other.y;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DiagramPoint && ((DiagramPoint) o).x == x && ((DiagramPoint) o).y == y;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) * 31 + Double.hashCode(y);
    }

    @Override
    public String toString() {
        // Prints x and y separated by a comma with Java's double formatting, for example 1.0,2.0.
        return x + "," + y;
    }
}
