package app.graphml.serial;

import app.io.graphml.output.WriteContextCore;
import graphlib.io.graphml.output.WriteEventListenerCore;

/** Hears that a write's document is written; nothing is left to add then. */
class WriteEventListener implements WriteEventListenerCore {
    WriteEventListener(RealizerGraphMLSerializer owner) {
    }

    /**
     * GraphMLCore.write calls this after every node and edge, before producing the text.
     */
    public void onDocumentWritten(WriteContextCore context) {
    }
}
