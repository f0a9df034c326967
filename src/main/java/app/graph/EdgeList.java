package app.graph;

/** A list of edges. */
public class EdgeList extends Polyline {
    public EdgeList() {
    }

    @Override
    public EdgeCursor cursor() {
        return new EdgeCursor(toArray());
    }

    public EdgeCursor edges() {
        return cursor();
    }
}
