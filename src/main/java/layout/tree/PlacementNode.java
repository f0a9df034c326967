package layout.tree;

import app.graph.Node;
import app.layout.LayoutGraph;

/**
 * A subtree as a placer sees it through its node constraint. DEFAULT is the only constraint, so
 * this is the group itself; range changes reach the group on commit.
 */
class PlacementNode {
    private final NodeConstraint constraint;
    private final NodeGroup group;
    /**
     * A working copy of the range; the group sees it only on commit.
     */
    private double rangeStart;
    private double rangeEnd;

    PlacementNode(NodeConstraint constraint, NodeGroup group) {
        this.constraint = constraint;
        this.group = group;
        rangeStart = group.rangeStart;
        rangeEnd = group.rangeEnd;
    }

    NodeGroup getGroup() {
        return group;
    }

    NodeConstraint getNodeConstraint() {
        return constraint;
    }

    double getLeft() {
        return group.box.x;
    }

    double getTop() {
        return group.box.y;
    }

    double getRight() {
        return group.box.getMaxX();
    }

    double getBottom() {
        return group.box.getMaxY();
    }

    double getRangeStart() {
        return rangeStart;
    }

    double getRangeEnd() {
        return rangeEnd;
    }

    void setRange(double start, double end) {
        rangeStart = start;
        rangeEnd = end;
    }

    /** Orders the range ends. */
    void normalize() {
        // For example, 30..10 becomes 10..30.
        if (rangeStart > rangeEnd) {
            setRange(rangeEnd, rangeStart);
        }
    }

    void commit() {
        // An x range may widen the group's box here.
        group.setRange(rangeStart, rangeEnd);
    }

    NodeMetrics getMetrics() {
        LayoutGraph graph = (LayoutGraph) group.getRoot().getGraph();
        // A snapshot of the values, which goes stale once the group moves.
        return new NodeMetrics(getLeft(), getRight(), getTop(), getBottom(), graph.getWidth(group.getRoot()));
    }

    /** Puts the root's left at minUp + extent, moving the group with it. */
    void setUpExtent(double extent) {
        Node root = group.getRoot();
        // For example, a box left of 0, extent 20 and root x of 5 move the group by 15, so the
        // root's left ends at 20.
        group.moveBy(getMetrics().getMinUp() + extent - ((LayoutGraph) root.getGraph()).getX(root), 0);
    }

    /** Moves the group's box to the given top-left corner. */
    void moveTo(double x, double y) {
        // The shift is measured from the box's top-left corner, not the root's. Ranges move with
        // it.
        group.moveBy(x - getLeft(), y - getTop());
    }
}
