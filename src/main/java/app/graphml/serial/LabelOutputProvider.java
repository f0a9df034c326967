package app.graphml.serial;

import app.graph.GraphData;
import app.io.graphml.output.GraphMLWriter;
import app.io.graphml.output.OutputHandlerProviderCore;

/** The provider of label keys: the diagram here has no such data, so it adds none. */
class LabelOutputProvider implements OutputHandlerProviderCore {
    LabelOutputProvider(RealizerGraphMLSerializer owner) {
    }

    /**
     * Leaves the writer unchanged, so a write through this provider declares no keys.
     */
    public void addOutputHandlers(GraphMLWriter writer, GraphData graph) {
    }
}
