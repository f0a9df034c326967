package app.graphml.serial;

import app.io.graphml.input.ParseContextCore;
import graphlib.io.graphml.input.ParseEventHandlerCore;

/** Hears that a read's document is read; nothing is left to do then. */
class ParseEventListener implements ParseEventHandlerCore {
    /**
     * The owner is not kept; this listener holds no state.
     */
    ParseEventListener(RealizerGraphMLSerializer owner) {
    }

    public void onDocumentParsed(ParseContextCore context) {
    }
}
