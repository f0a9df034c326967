package app.io.graphml.input;

/** Turns GraphML data into values: sets the event's result when it reads the event's element. */
public interface DeserializationHandlerCore {
    /**
     * Leaving the result unset passes the event on to the next handler.
     */
    void handleDeserialization(DeserializationEvent event) throws GraphMLParseException;
}
