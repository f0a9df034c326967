package app.canvas.table;

import app.io.graphml.input.DeserializationEvent;
import app.io.graphml.input.DeserializationHandlerCore;

/** A place in the deserialization chain for table values; table nodes are read by their node serializer, so it takes none. */
public class TableDeserializationHandler implements DeserializationHandlerCore {
    /**
     * Takes no event and changes nothing.
     */
    public void handleDeserialization(DeserializationEvent event) {
    }
}
