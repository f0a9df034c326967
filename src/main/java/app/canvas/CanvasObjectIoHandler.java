package app.canvas;

import app.io.graphml.input.DeserializationEvent;
import app.io.graphml.input.DeserializationHandlerCore;
import app.io.graphml.output.SerializationEvent;
import app.io.graphml.output.SerializationHandlerCore;

/** A place in both chains for the canvas's object values; no value of that kind is written here, so it takes none. */
public class CanvasObjectIoHandler implements SerializationHandlerCore, DeserializationHandlerCore {
    /**
     * Leaves the event untouched: nothing is written and nothing is marked handled.
     */
    public void handleSerialization(SerializationEvent event) {
    }

    /**
     * Reads nothing; the event is left as it came.
     */
    public void handleDeserialization(DeserializationEvent event) {
    }
}
