package layout.tree;

/** The side of a subtree that faces its parent; DEFAULT is the top, so a placement is seen as it is. */
class NodeConstraint {
    static final NodeConstraint DEFAULT = new NodeConstraint(RoutingBoundsBase.SIDE_TOP);

    private final int side;

    /**
     * The constructor is private, so DEFAULT is the only instance.
     */
    private NodeConstraint(int side) {
        this.side = side;
    }

    static int sideOf(NodeConstraint constraint) {
        return constraint.side;
    }
}
