package app.graph;

/**
 * A directed edge of a GraphData. Its index is dense (0..m-1) over the edges of its graph.
 */
public class Edge {
    GraphData graph;
    int index;
    Node source;
    Node target;

    protected Edge(GraphData graph, Node source, Node target) {
        this.graph = graph;
        this.source = source;
        this.target = target;
    }

    public Node source() {
        return source;
    }

    public Node target() {
        return target;
    }

    /** The end of this edge that is not the given one. */
    public Node opposite(Node node) {
        return node == source ? target : source;
    }

    public boolean isSelfLoop() {
        return source == target;
    }

    public GraphData getGraph() {
        return graph;
    }

    public int index() {
        return index;
    }

    @Override
    public String toString() {
        return "e" + index;
    }
}
