package app.graph;

import java.util.Iterator;

/** Nodes to go through. */
public interface NodeCollection {
    /**
     * Raw type: callers cast each element to Node themselves.
     */
    Iterator iterator();
}
