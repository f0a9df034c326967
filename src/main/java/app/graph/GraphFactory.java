package app.graph;

/** Creates graphs, nodes and edges of one kind. */
public interface GraphFactory {
    GraphData createGraph(Object context);

    /**
     * The context argument is passed to each method unchanged; the interface gives it no meaning.
     */
    Node createNode(GraphData graph, Object context);

    Edge createEdge(GraphData graph, Node source, Node target, Object context);
}
