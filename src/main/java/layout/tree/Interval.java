package layout.tree;

import app.layout.NodeLayout;

/** The stretch of a node along a side: along x for the top and bottom, along y for the others. */
class Interval {
    private final double start;
    private final double length;

    Interval(int side, NodeLayout geometry) {
        // Any side other than top and bottom counts as vertical, so it reads y and height.
        boolean horizontal = side == RoutingBoundsBase.SIDE_TOP || side == RoutingBoundsBase.SIDE_BOTTOM;
        start = horizontal ? geometry.getX() : geometry.getY();
        length = horizontal ? geometry.getWidth() : geometry.getHeight();
    }

    double getStart() {
        return start;
    }

    double getLength() {
        return length;
    }
}
