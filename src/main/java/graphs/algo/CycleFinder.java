package graphs.algo;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.GraphData;
import app.graph.Node;
import app.graph.NodeCursor;

import java.util.HashMap;
import java.util.Map;

/** Finds cycles of graphs. */
public final class CycleFinder {
    private CycleFinder() {
    }

    /**
     * The edges of one cycle, in order, or an empty list for a graph without one. Directed, edges
     * are followed from source to target; otherwise both ways, and an edge is not walked back.
     */
    public static EdgeList findCycle(GraphData graph, boolean directed) {
        // Search state per node: absent means unvisited, 1 means on the current search path, 2
        // means finished. Reaching a node in state 1 closes a cycle.
        Map<Node, Integer> state = new HashMap<>();
        // The edge by which each node was entered; null for a node the search started at. The
        // cycle is read back through these edges.
        Map<Node, Edge> via = new HashMap<>();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            if (!state.containsKey(nc.node())) {
                EdgeList cycle = search(nc.node(), null, directed, state, via);
                if (cycle != null) return cycle;
            }
        }
        return new EdgeList();
    }

    private static EdgeList search(Node node, Edge entry, boolean directed, Map<Node, Integer> state, Map<Node, Edge> via) {
        state.put(node, 1);
        via.put(node, entry);
        for (EdgeCursor ec = directed ? node.outEdges() : node.edges(); ec.ok(); ec.next()) {
            Edge edge = ec.edge();
            Node next = edge.opposite(node);
            // Compared by identity, so only the edge just walked is skipped. A parallel edge back
            // to the same node still closes an undirected cycle of two edges.
            if (edge == entry) continue;
            Integer seen = state.get(next);
            if (seen == null) {
                EdgeList cycle = search(next, edge, directed, state, via);
                if (cycle != null) return cycle;
            } else if (seen == 1) {
                EdgeList cycle = new EdgeList();
                cycle.add(edge);
                // Walks back from node to next, putting each entry edge in front. For a→b→c and
                // c→a it gives [a→b, b→c, c→a].
                for (Node n = node; n != next; n = via.get(n).opposite(n)) cycle.add(0, via.get(n));
                return cycle;
            }
        }
        // A finished node is not searched again, and reaching one closes no cycle.
        state.put(node, 2);
        return null;
    }
}
