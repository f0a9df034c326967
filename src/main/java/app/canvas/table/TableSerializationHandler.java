package app.canvas.table;

import app.io.graphml.output.SerializationEvent;
import app.io.graphml.output.SerializationHandlerCore;

/** A place in the serialization chain for table values; table nodes are written by their node serializer, so it takes none. */
public class TableSerializationHandler implements SerializationHandlerCore {
    /**
     * Takes no event and changes nothing.
     */
    public void handleSerialization(SerializationEvent event) {
    }
}
