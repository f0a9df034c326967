package app.algo;

import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.layout.LayoutGraph;

/** Edge helpers. */
public final class EdgeUtil {
    private EdgeUtil() {
    }

    /** The graph's edges, in a list of their own. */
    public static EdgeList edgesOf(LayoutGraph graph) {
        // The list is filled once; later changes to the graph do not change it.
        EdgeList edges = new EdgeList();
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            edges.add(ec.edge());
        }
        return edges;
    }
}
