package app.algo;

import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

/** Structural tests on a graph taken as undirected. */
public final class GraphFlags {
    private GraphFlags() {
    }

    /** Whether the graph, its edge directions ignored, is a tree: connected, one edge fewer than nodes. */
    public static boolean isTree(LayoutGraph graph) {
        // A graph without nodes is not a tree. With exactly n - 1 edges, being connected proves
        // there is no cycle; a multi-edge or self-loop then leaves some node unreached.
        if (graph.nodeCount() == 0 || graph.getEdgeArray().length != graph.nodeCount() - 1) {
            return false;
        }
        Set<Node> reached = new HashSet<>();
        Deque<Node> queue = new ArrayDeque<>();
        // Breadth first from the first node, ignoring edge directions.
        queue.add(graph.nodes().node());
        reached.add(graph.nodes().node());
        while (!queue.isEmpty()) {
            for (NodeCursor nc = queue.poll().neighbors(); nc.ok(); nc.next()) {
                if (reached.add(nc.node())) queue.add(nc.node());
            }
        }
        return reached.size() == graph.nodeCount();
    }
}
