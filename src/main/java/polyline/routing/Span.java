package polyline.routing;

/**
 * A stretch of a line: from..to along x at y = coordinate (horizontal), or along y at
 * x = coordinate; a point when from equals to.
 */
class Span {
    private static final double EPSILON = 1e-6;
    final double from;
    final double to;
    final double coordinate;
    final boolean horizontal;

    Span(double from, double to, double coordinate, boolean horizontal) {
        this.from = from;
        this.to = to;
        this.coordinate = coordinate;
        this.horizontal = horizontal;
    }

    static Span point(double x, double y) {
        // Zero length along x at height y.
        return new Span(x, x, y, true);
    }

    double getCoordinate() {
        return coordinate;
    }

    /** Whether the stretches share more than an end, along the same axis. */
    boolean overlaps(Span other) {
        // Coordinates are ignored; sharing only an end is no overlap, so 0..10 and 10..20 don't
        // overlap.
        return from < other.to && other.from < to;
    }

    /** Whether the stretches lie on one line (within eps) and meet. */
    boolean touches(Span other, double eps) {
        // Ends count, and so do gaps up to eps: 0..10 and 10..20 on one line touch.
        return Math.abs(coordinate - other.coordinate) <= eps && from <= other.to + eps && other.from <= to + eps;
    }

    boolean isSameAs(Span other) {
        // The axis flag is not compared; null is never the same.
        return other != null && Math.abs(from - other.from) < EPSILON && Math.abs(to - other.to) < EPSILON
                && Math.abs(coordinate - other.coordinate) < EPSILON;
    }
}
