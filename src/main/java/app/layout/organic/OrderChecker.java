package app.layout.organic;

import app.graph.DataValueMap;

import java.util.Comparator;

/**
 * Orders sort keys, marked nodes first. Each key it sees goes into the map as the refinement's node
 * input; isOrdered tells whether any node is marked.
 */
class OrderChecker implements Comparator<NodeSortKey> {
    private final DataValueMap input;
    private boolean ordered;

    OrderChecker(DataValueMap input) {
        this.input = input;
    }

    public int compare(NodeSortKey a, NodeSortKey b) {
        // Both keys are written on every comparison, so every node the sort compares gets its
        // input set.
        for (NodeSortKey key : new NodeSortKey[] {a, b}) {
            input.setBool(key.node, key.refine);
            ordered |= key.refine;
        }
        // b before a puts true ahead of false, so marked nodes sort first.
        return Boolean.compare(b.refine, a.refine);
    }

    boolean isOrdered() {
        return ordered;
    }
}
