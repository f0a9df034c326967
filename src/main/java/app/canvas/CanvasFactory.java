package app.canvas;

import app.graph.Edge;
import app.graph.GraphData;
import app.graph.GraphFactory;
import app.graph.Node;

/**
 * <code>CanvasFactory</code> provides instances to be used to represent data
 * in the application.
 */
public class CanvasFactory implements GraphFactory {

    public GraphData createGraph(Object context) {
        // The context argument is ignored; every call returns a fresh controller.
        return new DiagramController();
    }

    public Node createNode(
    		GraphData g,
            Object context) {
        // Creation is delegated to the graph, so the node belongs to g.
        return g.newNode();
    }

    public Edge createEdge(
    		GraphData g, 
    		Node src,
            Node trg, 
            Object context) {
        // The edge is created by g between src and trg; context is ignored.
        return g.newEdge(src, trg);
    }
}
