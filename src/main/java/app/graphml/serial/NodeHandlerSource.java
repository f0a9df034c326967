package app.graphml.serial;

import app.graph.GraphData;
import app.io.graphml.input.GraphMLParser;
import app.io.graphml.input.InputHandlerSource;

/** Adds the node-graphics reader to a read. */
class NodeHandlerSource implements InputHandlerSource {
    /** A source for the serializer's reads. */
    NodeHandlerSource(RealizerGraphMLSerializer owner) {
    }

    public void addInputHandlers(GraphMLParser parser, GraphData graph) {
        // A new reader is made for each call, so each parse gets its own.
        parser.addReader(new NodeGraphicsReader());
    }
}
