package layout.tree;

/** The spans of a subtree's box: up is along x, down along y; the up extent is the root's width. */
class NodeMetrics {
    /**
     * minUp and maxUp are the box's left and right, and minDown and maxDown its top and bottom, as
     * PlacementNode.getMetrics fills them.
     */
    private final double minUp;
    private final double maxUp;
    private final double minDown;
    private final double maxDown;
    /**
     * The root's own width; RightStyle uses it to line up the root's right edge.
     */
    private final double upExtent;

    NodeMetrics(double minUp, double maxUp, double minDown, double maxDown, double upExtent) {
        this.minUp = minUp;
        this.maxUp = maxUp;
        this.minDown = minDown;
        this.maxDown = maxDown;
        this.upExtent = upExtent;
    }

    double getMinUp() {
        return minUp;
    }

    double getMaxUp() {
        return maxUp;
    }

    double getMinDown() {
        return minDown;
    }

    double getMaxDown() {
        return maxDown;
    }

    double getUpExtent() {
        return upExtent;
    }
}
