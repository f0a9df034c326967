package graphlib.io.graphml.output;

import app.io.graphml.output.WriteContextCore;

/** Listens to write events: the document is written (and not yet output). */
public interface WriteEventListenerCore {
    /**
     * Runs before output, so the written document can still be changed here.
     */
    void onDocumentWritten(WriteContextCore context);
}
