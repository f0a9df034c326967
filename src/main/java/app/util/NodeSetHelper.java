package app.util;

import app.graph.Edge;
import app.graph.GraphData;
import app.graph.Node;
import app.graph.NodeList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** Hides nodes and edges of a graph for a while and puts them back. */
public class NodeSetHelper {
    private final GraphData graph;
    private final List<Object> hidden = new ArrayList<>();

    public NodeSetHelper(GraphData graph) {
        this.graph = graph;
    }

    /** The nodes and edges hidden now, in hiding order. */
    public List<Object> getHidden() {
        return Collections.unmodifiableList(hidden);
    }

    /** Hides a node, with its edges, or an edge. */
    public void hide(Object element) {
        if (element instanceof Node) {
            List<Edge> edges = graph.hideNode((Node) element);
            Collections.reverse(edges); // restore goes backwards: the edges come back in their order
            hidden.addAll(edges);
        } else {
            graph.hideEdge((Edge) element);
        }
        // The node goes in after its edges, so restoring backwards brings it back before them.
        hidden.add(element);
    }

    /** Puts back a hidden node or edge, or each of a collection of them. */
    public void unhide(Object element) {
        if (element instanceof Collection) {
            for (Object e : (Collection<?>) element) unhide(e);
            return;
        }
        if (element instanceof Node) graph.unhideNode((Node) element);
        else graph.unhideEdge((Edge) element);
        // Removes only the first equal entry.
        hidden.remove(element);
    }

    /** Hides every node or edge of the collection. */
    public void hideAll(Collection<?> elements) {
        for (Object element : elements) hide(element);
    }

    public void select(Collection<?> elements) {
        hideAll(elements);
    }

    /** Hides the self-loops, for a run that moves nodes only; restore() brings them back. */
    public void apply() {
        // An array of the edges, so hiding inside the loop works on a fixed list.
        for (Edge edge : graph.getEdgeArray()) {
            if (edge.isSelfLoop()) hide(edge);
        }
    }

    /** Hides every node that is not in the collection. */
    public void restrictTo(Collection<?> nodes) {
        // Copied to an array first so hiding while looping works on a fixed list.
        for (Node node : new NodeList(graph.nodes()).toArray()) {
            if (!nodes.contains(node)) hide(node);
        }
    }

    public void unhideAll() {
        restore();
    }

    public void release() {
        restore();
    }

    /** Puts back everything hidden, in the reverse order. */
    public void restore() {
        // Backwards, so each node is back before the edges hidden with it.
        for (int i = hidden.size() - 1; i >= 0; i--) {
            Object element = hidden.get(i);
            if (element instanceof Node) graph.unhideNode((Node) element);
            else graph.unhideEdge((Edge) element);
        }
        // Empty afterwards, so a second restore does nothing.
        hidden.clear();
    }
}
