package graphlib.io.graphml.input;

import app.io.graphml.input.ParseContextCore;

/** Listens to parse events: the document is read. */
public interface ParseEventHandlerCore {
    /**
     * Called once the whole document has been read, with its parse context.
     */
    void onDocumentParsed(ParseContextCore context);
}
