package app.canvas;

import app.graph.Node;
import app.util.Filter;

/** Lets through the elements that are shown: nodes, and labels and ports of nodes, whose appearance is visible. */
class HitFilter implements Filter {
    private final DiagramController graph;

    HitFilter(DiagramController graph, int nodeMask, int labelMask, int portMask, int edgeMask) {
        this.graph = graph;
    }

    public boolean accept(Object o) {
        if (o instanceof Node) return graph.getRealizer((Node) o).isVisible();
        // A label takes its owner's visibility, so the label must have an owner.
        if (o instanceof NodeLabel) return ((NodeLabel) o).getOwner().isVisible();
        if (o instanceof NodePort) return ((NodePort) o).isVisible();
        // Edges, and anything else, always pass.
        return true;
    }
}
