package app.canvas;

import app.graph.Node;

/** A node of a diagram, as its data are read: the diagram and the node. */
public class ViewNode implements ViewItem {
    /**
     * The diagram and the node are both fixed at construction.
     */
    private final DiagramController graph;
    private final Node node;

    public ViewNode(DiagramController graph, Node node) {
        this.graph = graph;
        this.node = node;
    }

    public DiagramController getGraph() {
        return graph;
    }

    public Node getNode() {
        return node;
    }
}
