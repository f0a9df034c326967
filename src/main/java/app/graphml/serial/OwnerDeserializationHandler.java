package app.graphml.serial;

import app.io.graphml.input.DeserializationEvent;
import app.io.graphml.input.DeserializationHandlerCore;

/** A place in the deserialization chain for owner references; references to graph elements are read by ReferenceDeserializationHandler, so it takes none. */
class Listener implements DeserializationHandlerCore {
    public void writeMatched(DeserializationEvent event) {
    }
}
