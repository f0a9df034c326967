package diagram.algo;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.GraphData;
import app.graph.Node;
import app.graph.NodeCursor;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

/** Tests and helpers for directed trees. */
public final class TreeAlgorithms {
    private TreeAlgorithms() {
    }

    /** Whether the graph is a non-empty directed tree: one root, every other node reached by one edge. */
    public static boolean isTree(GraphData graph) {
        int roots = 0;
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            // A node with two in-edges can't be in a tree, so the test stops at once.
            if (nc.node().inDegree() == 0) roots++;
            else if (nc.node().inDegree() > 1) return false;
        }
        // One root is not enough: a cycle with no root upstream has no root of its own, so every
        // node must also be reached. An empty graph has no root and fails.
        return roots == 1 && reach(graph, null).size() == graph.nodeCount();
    }

    /** Removes the edges that don't lead to a node first reached from a root, and gives them. */
    public static EdgeList removeNonTreeEdges(GraphData graph) {
        EdgeList removed = new EdgeList();
        // Edges are removed only after the walk ends, not while its edge cursors run.
        reach(graph, removed);
        for (Object edge : removed) {
            graph.removeEdge((Edge) edge);
        }
        return removed;
    }

    /** The nodes reached from the roots (nodes with no in-edge); the other edges go to nonTree. */
    private static Set<Node> reach(GraphData graph, EdgeList nonTree) {
        Set<Node> reached = new HashSet<>();
        Deque<Node> queue = new ArrayDeque<>();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            // Every root starts the walk; nodes on a cycle with no root upstream are never
            // reached, and their edges are never listed.
            if (nc.node().inDegree() == 0 && reached.add(nc.node())) queue.add(nc.node());
        }
        while (!queue.isEmpty()) {
            for (EdgeCursor ec = queue.poll().outEdges(); ec.ok(); ec.next()) {
                // An edge into a node already reached is a second way in, so it is listed as
                // non-tree.
                if (reached.add(ec.edge().target())) queue.add(ec.edge().target());
                else if (nonTree != null) nonTree.add(ec.edge());
            }
        }
        return reached;
    }
}
