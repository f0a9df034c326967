/*
 * A ListCursor over edges; its overrides and aliases only narrow the types, casting current
 * elements to Edge.
 */
package app.graph;

/** A cursor over edges. */
public class EdgeCursor extends ListCursor {
    public EdgeCursor(Object[] edges) {
        super(edges);
    }

    /**
     * This package-private form also passes the graph; GraphData's edges method builds its cursors
     * through it.
     */
    EdgeCursor(Object[] edges, GraphData graph) {
        super(edges, graph);
    }

    @Override
    public EdgeCursor next() {
        return (EdgeCursor) super.next();
    }

    @Override
    public Edge current() {
        return (Edge) super.current();
    }

    public Edge edge() {
        return current();
    }

    public Edge value() {
        return current();
    }

    public Edge getEdge() {
        return current();
    }
}
