package app.canvas.model;

import app.graph.GraphData;

/** What an extension adds to a graph; no graph carries one here. */
public class GraphExtension {
    /** The graph's extension: none. */
    public static GraphExtension forGraph(GraphData graph) {
        // Always null, so callers must handle a missing extension.
        return null;
    }
}
