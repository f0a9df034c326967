package app.graph;

/**
 * A directed edge of a GraphData. Its index is dense (0..m-1) over the edges of its graph.
 */
public class Edge implements GraphElement {
    GraphData graph;
    int index;
    Node source;
    Node target;

    /**
     * Creates the edge in the graph. It goes after (offset 0) or before (other offsets) the given
     * reference edges in the out-edges of the source and the in-edges of the target; with no
     * reference edge, at the end.
     */
    protected Edge(GraphData graph, Node source, Edge sourceReference, Node target, Edge targetReference,
                   int sourceOffset, int targetOffset) {
        this.source = source;
        this.target = target;
        // insertEdge sets the graph and index, so the constructor does not assign them.
        graph.insertEdge(this, sourceReference, sourceOffset, targetReference, targetOffset);
    }

    public Node source() {
        return source;
    }

    public Node target() {
        return target;
    }

    /** The end of this edge that is not the given one. */
    public Node opposite(Node node) {
        // Any node other than the source gives the source; for a self-loop both ends are the same
        // node.
        return node == source ? target : source;
    }

    /** The next out-edge of this edge's source, or null. */
    public Edge nextOutEdge() {
        // Linear in the source's out-degree.
        int at = source.outList.indexOf(this);
        return at + 1 < source.outList.size() ? source.outList.get(at + 1) : null;
    }

    public boolean isSelfLoop() {
        return source == target;
    }

    public GraphData getGraph() {
        return graph();
    }

    protected GraphData graph() {
        return graph;
    }

    /** A copy of this edge between the given nodes of the given graph. */
    public Edge createCopy(GraphData graph, Node source, Node target) {
        // Makes a new edge at the end of the end nodes' lists; no data of this edge is carried
        // over.
        return graph.createEdge(source, target);
    }

    /** Called when the edge is removed from its graph. */
    protected void release() {
        // Source and target are kept, so reinsertEdge can put the edge back between them.
        graph = null;
    }

    public int index() {
        return index;
    }

    @Override
    public String toString() {
        // The name follows the index, which shifts when earlier edges are removed.
        return "e" + index;
    }
}
