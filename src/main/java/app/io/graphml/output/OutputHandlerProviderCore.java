package app.io.graphml.output;

import app.graph.GraphData;

/** Provides output handlers for keys: adds the keys it writes for the graph to the writer. */
public interface OutputHandlerProviderCore {
    /**
     * Adds the keys it writes for this graph through the writer's addOutputHandler.
     */
    void addOutputHandlers(GraphMLWriter writer, GraphData graph);
}
