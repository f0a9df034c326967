package app.canvas;

import app.graph.Edge;
import app.graph.Node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator over the elements of a diagram that its subclass feeds, a little at a time, into a
 * queue (advance). The direction is the element mask (1 nodes, 16 node labels, 64 ports): a node
 * enqueued comes before its labels and ports (paint order), one emitted after them (hit order).
 * initialize runs on first use.
 */
abstract class NodeIteratorBase implements Iterator<Object> {
    final DiagramController controller;
    final int direction;
    ArrayList queue;

    NodeIteratorBase(DiagramController controller, int direction) {
        this.controller = controller;
        this.direction = direction;
    }

    void initialize() {
        queue = new ArrayList();
    }

    abstract void advance();

    public boolean hasNext() {
        // Every hasNext calls advance, so a subclass may queue more elements on each call;
        // iteration ends once advance leaves the queue empty.
        if (queue == null) initialize();
        advance();
        return !queue.isEmpty();
    }

    public Object next() {
        // Goes through hasNext so that advance fills the queue before an element is taken.
        if (!hasNext()) throw new NoSuchElementException();
        // Taking from the front keeps first-in, first-out order.
        return queue.remove(0);
    }

    @SuppressWarnings("unchecked")
    void enqueueNode(Node node) {
        // The node goes before its labels and ports, in their own order: paint order.
        if ((direction & 1) != 0) queue.add(node);
        addParts(node, false);
    }

    @SuppressWarnings("unchecked")
    void emitNode(Node node) {
        // The parts are reversed and the node comes last: hit order.
        addParts(node, true);
        if ((direction & 1) != 0) queue.add(node);
    }

    /** The node's labels (16) and ports (64), topmost first when reversed. */
    @SuppressWarnings("unchecked")
    private void addParts(Node node, boolean reversed) {
        DiagramNode realizer = controller.getRealizer(node);
        ArrayList parts = new ArrayList();
        // Bit 16 adds labels and bit 64 adds ports; with neither bit set, no parts are added.
        for (int i = 0; (direction & 16) != 0 && i < realizer.labelCount(); i++) parts.add(realizer.getLabelAt(i));
        for (int i = 0; (direction & 64) != 0 && i < realizer.portCount(); i++) parts.add(realizer.getPortAt(i));
        if (reversed) java.util.Collections.reverse(parts);
        queue.addAll(parts);
    }

    @SuppressWarnings("unchecked")
    void enqueueEdge(Edge edge) {
        // Edges are queued whatever the mask.
        queue.add(edge);
    }

    @SuppressWarnings("unchecked")
    void emitEdge(Edge edge) {
        queue.add(edge);
    }
}
