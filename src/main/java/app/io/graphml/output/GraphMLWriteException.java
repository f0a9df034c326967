package app.io.graphml.output;

import java.io.IOException;

/** A value or element that can't be written. */
public class GraphMLWriteException extends IOException {
    /**
     * Checked, as an IOException, so callers of serialize must handle it or pass it on.
     */
    public GraphMLWriteException(String message) {
        super(message);
    }
}
