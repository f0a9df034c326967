package layout.genealogy;

import app.graph.Node;

/** An ordered pair of nodes, equal to another with the same two. */
class NodePair {
    private final Node first;
    private final Node second;

    NodePair(Node first, Node second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        // Compares by identity and in order: (a, b) does not equal (b, a).
        return o instanceof NodePair && ((NodePair) o).first == first && ((NodePair) o).second == second;
    }

    @Override
    public int hashCode() {
        // Identity hashes match the identity comparison in equals.
        return System.identityHashCode(first) * 31 + System.identityHashCode(second);
    }
}
