/*
 * Checks, by the length of the graph's edge array, whether the graph has no edges.
 */
package app.algo;

import app.layout.LayoutGraph;

/** Graph tests. */
public final class GraphUtil {
    private GraphUtil() {
    }

    public static boolean isEdgeless(LayoutGraph graph) {
        return graph.getEdgeArray().length == 0;
    }
}
