/*
 * Copies a cursor's nodes into a list and returns an iterator over it, in cursor order or
 * reversed.
 */
package app.util;

import app.graph.NodeCursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** Iterators over the nodes of a cursor. */
public final class NodeIterators {
    private NodeIterators() {
    }

    public static Iterator<Object> forward(NodeCursor nodes) {
        List<Object> list = new ArrayList<>();
        // This runs the given cursor to its end, so the caller's cursor is used up afterwards.
        for (; nodes.ok(); nodes.next()) list.add(nodes.node());
        return list.iterator();
    }

    public static Iterator<Object> backward(NodeCursor nodes) {
        List<Object> list = new ArrayList<>();
        for (; nodes.ok(); nodes.next()) list.add(nodes.node());
        // Reversing the whole list makes the last node the cursor gave come first.
        Collections.reverse(list);
        return list.iterator();
    }
}
