package app.graphml.serial;

import app.graph.GraphData;
import app.io.graphml.input.GraphMLParser;
import app.io.graphml.input.InputHandlerSource;

/** The source of label readers: the diagram here has no such data, so it adds none. */
class LabelHandlerSource implements InputHandlerSource {
    LabelHandlerSource(RealizerGraphMLSerializer owner) {
    }

    /**
     * Leaves the parser unchanged, so a read through this source registers no readers.
     */
    public void addInputHandlers(GraphMLParser parser, GraphData graph) {
    }
}
