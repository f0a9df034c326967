package graphs.algo;

import app.graph.GraphData;

/** Properties of graphs. */
public final class GraphChecker {
    private GraphChecker() {
    }

    /** Whether the graph has no directed cycle. */
    public static boolean isAcyclic(GraphData graph) {
        // An empty list means the directed search found no cycle.
        return CycleFinder.findCycle(graph, true).isEmpty();
    }
}
