package app.layout.hierarchic;

import app.graph.DataValueMap;
import app.graph.EdgeList;
import app.layout.LayoutGraph;

/**
 * Computes a cost for the given graph, edge data and edges.
 */
public interface CostFunction {
    
    
    /**
     * Called with the graph, per-edge data in edgeStatus and the edges to cost.
     */
    int computeCost(LayoutGraph graph, DataValueMap edgeStatus, EdgeList edgeList);
}
