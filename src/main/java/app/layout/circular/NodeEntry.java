package app.layout.circular;

import app.geom.Box;
import app.graph.Node;

/** A node with a box around it, for finding overlaps. */
class NodeEntry extends Box {
    final Node node;

    NodeEntry(Node node, Box box) {
        // The box's coordinates are copied once; later changes to box don't reach the entry.
        super(box.getX(), box.getY(), box.getWidth(), box.getHeight());
        this.node = node;
    }
}
