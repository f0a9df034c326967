package app.layout;

import app.graph.DataSource;
import app.graph.Edge;

/**
 * A port constraint: the side of a node where an edge ends (0 any, 1 north, 2 south, 4 east,
 * 8 west), and whether the end point given for the edge is kept (strong). Edges carry them under
 * EdgeDataKeys.SOURCE_SIDE_KEY and TARGET_SIDE_KEY.
 */
public class BendStyle {
    /**
     * Not checked: a side other than 0, 1, 2, 4 or 8 answers false to every isX.
     */
    private final byte side;
    private final boolean strong;

    private BendStyle(byte side, boolean strong) {
        this.side = side;
        this.strong = strong;
    }

    public static BendStyle create(byte side) {
        // Weak by default: the given end point is not kept.
        return create(side, false);
    }

    public static BendStyle create(byte side, boolean strong) {
        return new BendStyle(side, strong);
    }

    public static BendStyle of(byte side) {
        return create(side);
    }

    /** The constraint at the source end of the edge, or null. */
    public static BendStyle getSourceConstraint(LayoutGraph graph, Edge edge) {
        // Null when the graph has no provider under the key or it has nothing for the edge.
        return constraint(graph.getDataProvider(EdgeDataKeys.SOURCE_SIDE_KEY), edge);
    }

    /** The constraint at the target end of the edge, or null. */
    public static BendStyle getTargetConstraint(LayoutGraph graph, Edge edge) {
        return constraint(graph.getDataProvider(EdgeDataKeys.TARGET_SIDE_KEY), edge);
    }

    /** The constraint at the target end: a leaf's only edge comes in. */
    public static BendStyle forEdge(LayoutGraph graph, Edge edge) {
        // Reads only the target end.
        return getTargetConstraint(graph, edge);
    }

    private static BendStyle constraint(DataSource provider, Edge edge) {
        // Anything other than a BendStyle under the key fails the cast.
        return provider == null ? null : (BendStyle) provider.get(edge);
    }

    public byte getSide() {
        return side;
    }

    /**
     * The same byte as getSide.
     */
    public byte getType() {
        return side;
    }

    public boolean isStrong() {
        return strong;
    }

    public boolean isAny() {
        return side == 0;
    }

    public boolean isNorth() {
        return side == 1;
    }

    public boolean isSouth() {
        return side == 2;
    }

    public boolean isEast() {
        return side == 4;
    }

    public boolean isWest() {
        return side == 8;
    }
}
