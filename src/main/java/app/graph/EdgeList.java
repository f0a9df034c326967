package app.graph;

/** A list of edges. */
public class EdgeList extends Polyline {
    public EdgeList() {
    }

    @Override
    public EdgeCursor cursor() {
        return new EdgeCursor(toArray());
    }

    /** Removes and gives the first edge. */
    public Edge pop() {
        return (Edge) remove(0);
    }

    public EdgeCursor edges() {
        return cursor();
    }
}
