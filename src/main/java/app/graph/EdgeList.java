package app.graph;

/** A list of edges. */
public class EdgeList extends Polyline {
    public EdgeList() {
    }

    @Override
    public EdgeCursor cursor() {
        // The cursor runs over an array copy, so later changes to the list do not show in it.
        return new EdgeCursor(toArray());
    }

    public void addEdge(Edge edge) {
        add(edge);
    }

    /** Removes and gives the first edge. */
    public Edge pop() {
        return (Edge) remove(0);
    }

    /** A cursor at the first edge, or null for an empty list. */
    public EdgeCursor first() {
        // Null rather than an empty cursor, so callers must check for it.
        return isEmpty() ? null : cursor();
    }

    public EdgeCursor edges() {
        return cursor();
    }
}
