package app.graphml.serial;

import app.graph.GraphData;
import app.io.graphml.output.GraphMLWriter;
import app.io.graphml.output.OutputHandlerProviderCore;

/** The provider of default keys: the diagram here has no such data, so it adds none. */
class DefaultOutputProvider implements OutputHandlerProviderCore {
    DefaultOutputProvider(RealizerGraphMLSerializer owner) {
    }

    /**
     * Leaves the writer unchanged, so a write through this provider declares no keys and writes no
     * data.
     */
    public void addOutputHandlers(GraphMLWriter writer, GraphData graph) {
    }
}
