package app.io.graphml.output;

/** Turns values into GraphML data: writes the event's item, if it takes it, and marks the event handled. */
public interface SerializationHandlerCore {
    /**
     * Leaving the event unhandled passes the item on to the next handler, then to the object
     * serializers.
     */
    void handleSerialization(SerializationEvent event) throws GraphMLWriteException;
}
