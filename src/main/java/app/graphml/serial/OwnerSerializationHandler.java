package app.graphml.serial;

import app.io.graphml.output.SerializationEvent;
import app.io.graphml.output.SerializationHandlerCore;

/** A place in the serialization chain for owner references; references to graph elements are written by ReferenceSerializationHandler, so it takes none. */
class OwnerSerializationHandler implements SerializationHandlerCore {
    /**
     * Never calls setHandled, so writeData goes on to serialize the item itself.
     */
    public void handleSerialization(SerializationEvent event) {
    }
}
