package app.algo;

import app.graph.NodeCursor;
import app.layout.LayoutGraph;

/** Picks nodes of a graph, in an order. */
public interface NodeProvider {
    /**
     * Gives a cursor over the picked nodes of the graph.
     */
    NodeCursor selectNodes(LayoutGraph graph);
}
