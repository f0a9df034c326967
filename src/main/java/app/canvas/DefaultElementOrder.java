package app.canvas;

import app.canvas.hierarchy.NodeQuery;
import app.layout.grouping.NodeFamilyIndex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The elements in paint order (forward: edges, then nodes, each node before its labels and ports)
 * or in hit order (backward: the reverse). With grouping data, nodes come in hierarchy order: each
 * group before its members.
 */
class DefaultElementOrder implements ElementOrder {
    private final boolean forward;

    /** Hit order. */
    DefaultElementOrder() {
        this(false);
    }

    DefaultElementOrder(boolean forward) {
        this.forward = forward;
    }

    public Iterator elements(DiagramController graph, int mask) {
        // Edges are listed only when the mask has the 2 bit set.
        Iterator edges = (mask & 2) == 0 ? List.of().iterator() : new LazyIterator(graph, mask, forward);
        Iterator nodes;
        // Without groups, nodes come in plain item order; with groups, the node query supplies the
        // hierarchy.
        if (!NodeFamilyIndex.hasGroups(graph)) {
            nodes = new ItemIterator(graph, mask, forward);
        } else if (forward) {
            nodes = new RootedEnumerator(graph, new NodeQuery(graph), mask);
        } else {
            nodes = new ItemIterator(graph, new NodeQuery(graph), mask, false);
        }
        // Forward puts edges first, backward puts nodes first, so a hit test meets nodes before
        // edges.
        List<Object> all = new ArrayList<>();
        (forward ? edges : nodes).forEachRemaining(all::add);
        (forward ? nodes : edges).forEachRemaining(all::add);
        // The elements are gathered at once, so later graph changes do not alter this list.
        return all.iterator();
    }
}
