package app.graphml.serial;

import app.canvas.DiagramController;
import app.canvas.ViewNode;
import app.graph.Edge;
import app.graph.GraphData;
import app.graph.Node;
import app.io.graphml.input.ElementFactory;

/** Makes a diagram's nodes (with the default appearance) and edges; a node's data are read into its ViewNode. */
class DiagramElementFactory implements ElementFactory {
    public Node createNode(GraphData graph) {
        return graph.createNode();
    }

    public Edge createEdge(GraphData graph, Node source, Node target) {
        return graph.createEdge(source, target);
    }

    /**
     * Only nodes are wrapped, and then the graph must be a DiagramController or the cast throws.
     * Edges and anything else come back unchanged.
     */
    public Object itemFor(GraphData graph, Object element) {
        return element instanceof Node ? new ViewNode((DiagramController) graph, (Node) element) : element;
    }
}
