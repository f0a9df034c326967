package app.graphml.serial;

import app.io.graphml.output.SerializationEvent;
import app.io.graphml.output.SerializationHandlerCore;

/** A place in the serialization chain for node values; references to graph elements are written by ReferenceSerializationHandler, so it takes none. */
class NodeSerializationHandler implements SerializationHandlerCore {
    NodeSerializationHandler(RealizerGraphMLSerializer owner) {
    }

    /**
     * Never marks an event handled, so every value is left to the other handlers.
     */
    public void handleSerialization(SerializationEvent event) {
    }
}
