package layout.tree;

import app.graph.GraphData;
import app.graph.Node;
import app.graph.NodeCursor;

/** The rooted view of a directed tree: its root is the node with no in-edges. */
class RootedTree {
    private Node root;

    RootedTree(GraphData graph) {
        // Stops at the first node with no in-edges. A tree has exactly one such node, and an empty
        // graph leaves root null.
        for (NodeCursor nc = graph.nodes(); nc.ok() && root == null; nc.next()) {
            if (nc.node().inDegree() == 0) root = nc.node();
        }
    }

    Node getRoot() {
        return root;
    }

    boolean isLeaf(Node node) {
        return node.outDegree() == 0;
    }
}
