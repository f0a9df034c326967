package app.io.graphml.input;

/** A GraphML file that can't be read: the message says which element and what is wrong. */
public class GraphMLParseException extends Exception {
    public GraphMLParseException(String message) {
        // Carries only a message, never a cause.
        super(message);
    }
}
