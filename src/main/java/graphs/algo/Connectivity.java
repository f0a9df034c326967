/*
 * Tests whether a graph is connected by a breadth-first search from one node that follows each
 * edge in either direction.
 */
package graphs.algo;

import app.graph.EdgeCursor;
import app.graph.GraphData;
import app.graph.Node;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

/** Connectivity of graphs, with edges taken both ways. */
public final class Connectivity {
    private Connectivity() {
    }

    public static boolean isConnected(GraphData graph) {
        // An empty graph counts as connected, and the start node taken below needs at least one
        // node.
        if (graph.nodeCount() == 0) return true;
        Set<Node> seen = new HashSet<>();
        Deque<Node> queue = new ArrayDeque<>();
        queue.add(graph.nodes().node());
        seen.add(queue.peek());
        while (!queue.isEmpty()) {
            Node n = queue.poll();
            for (EdgeCursor ec = n.edges(); ec.ok(); ec.next()) {
                if (seen.add(ec.edge().opposite(n))) queue.add(ec.edge().opposite(n));
            }
        }
        // Connected only when the search reached every node; for example, two nodes without an
        // edge give 1 reached out of 2.
        return seen.size() == graph.nodeCount();
    }
}
