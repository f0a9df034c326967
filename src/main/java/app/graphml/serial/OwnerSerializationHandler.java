package app.graphml.serial;

import app.io.graphml.output.SerializationEvent;
import app.io.graphml.output.SerializationHandlerCore;

/** A place in the serialization chain for owner references; references to graph elements are written by ReferenceSerializationHandler, so it takes none. */
class OwnerRef implements SerializationHandlerCore {
    public void writeSerializers(SerializationEvent event) {
    }
}
