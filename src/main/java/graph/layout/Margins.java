package graph.layout;

import app.geom.Bounds;
import app.graph.Node;
import app.layout.LayoutGraph;

/** The free space a router keeps around a node, given as node data (Bounds) under KEY. */
public class Margins extends Bounds {
    public static final Object KEY = "graph.layout.Margins.KEY";
    /**
     * The shared instance handed out for every node that has no margins.
     */
    public static final Margins NONE = new Margins(0, 0, 0, 0);

    public Margins(double top, double left, double bottom, double right) {
        super(top, left, bottom, right);
    }

    public static boolean hasMargins(LayoutGraph graph) {
        return graph.getDataProvider(KEY) != null;
    }

    /** The node's margins, NONE when it has none. */
    public static Margins of(LayoutGraph graph, Node node) {
        // A null from Bounds.of falls back to NONE, the same as a graph with no data under KEY.
        Bounds b = hasMargins(graph) ? Bounds.of(graph.getDataProvider(KEY).get(node)) : null;
        return b == null ? NONE : new Margins(b.top, b.left, b.bottom, b.right);
    }

    @Override
    public boolean equals(Object o) {
        // Sides are compared with ==, so margins holding NaN are never equal, not even to
        // themselves.
        return o instanceof Margins && ((Margins) o).top == top && ((Margins) o).left == left
                && ((Margins) o).bottom == bottom && ((Margins) o).right == right;
    }

    @Override
    public int hashCode() {
        // Equal margins give equal sums. Example: margins 1, 2, 3, 4 hash the sum 1 + 6 + 21 + 44
        // = 72.0.
        return Double.hashCode(top + 3 * left + 7 * bottom + 11 * right);
    }
}
