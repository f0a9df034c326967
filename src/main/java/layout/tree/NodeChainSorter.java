package layout.tree;

import app.graph.DataSource;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeMap;
import app.layout.LayoutGraph;

/**
 * Orders each node's out-edges by the sketch: the centre x of their targets as the run finds them
 * (NodeCoordinateComparator). Each node is its own chain, so close targets keep their node order.
 */
class NodeChainSorter {
    private final NodeMap coordinates;

    NodeChainSorter(LayoutGraph graph) {
        coordinates = graph.createNodeMap();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            // The centres are recorded before anything moves; NodeCoordinateComparator reads them
            // through coordinates().
            coordinates.set(nc.node(), graph.getCenterX(nc.node()));
        }
    }

    static DataSource coordinates(NodeChainSorter sorter) {
        return sorter.coordinates;
    }

    /**
     * Each node is its own chain.
     */
    Node getChain(Node node) {
        return node;
    }

    void sort(LayoutGraph graph) {
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            nc.node().sortOutEdges(new NodeCoordinateComparator(this));
        }
        // Disposed once sorting ends, so coordinates() is usable only between construction and the
        // end of sort.
        graph.disposeNodeMap(coordinates);
    }
}
