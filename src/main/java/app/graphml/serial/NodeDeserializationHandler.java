package app.graphml.serial;

import app.io.graphml.input.DeserializationEvent;
import app.io.graphml.input.DeserializationHandlerCore;

/** A place in the deserialization chain for node values; references to graph elements are read by ReferenceDeserializationHandler, so it takes none. */
class NodeDeserializationHandler implements DeserializationHandlerCore {
    NodeDeserializationHandler(RealizerGraphMLSerializer owner) {
    }

    /**
     * Sets no result, so every event is left to the other handlers.
     */
    public void handleDeserialization(DeserializationEvent event) {
    }
}
