package app.io.graphml.input;

import app.graph.GraphData;

/** Provides input handlers for keys: adds the readers it has for the graph to the parser. */
public interface InputHandlerSource {
    /**
     * Readers are added to the given parser, so they serve that parse only.
     */
    void addInputHandlers(GraphMLParser parser, GraphData graph);
}
