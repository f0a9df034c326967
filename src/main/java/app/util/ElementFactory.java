package app.util;

import app.graph.Edge;
import app.graph.GraphData;
import app.graph.Node;

import java.util.Map;

/** Makes graphs and copies of nodes and edges, and copies graphs. */
public interface ElementFactory {
    /**
     * original is the node the new one copies; the copy goes into graph.
     */
    Node createNode(GraphData graph, Node original);

    Edge createEdge(GraphData graph, Node source, Node target, Edge original);

    GraphData createGraph();

    void copyGraph(GraphData from, GraphData to);

    /** Copies the nodes named in nodeMap's keys (all when it is empty) and the edges among them; the maps get the copies. */
    void copyGraph(GraphData from, GraphData to, Map nodeMap, Map edgeMap);
}
