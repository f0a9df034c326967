package app.canvas;

/** Finds what lies at a point of a view. */
interface HitTestable {
    /**
     * The result has one slot each for a node, label, port and edge.
     */
    HitResult hitTest(double x, double y, int mask, boolean testBends);
}
