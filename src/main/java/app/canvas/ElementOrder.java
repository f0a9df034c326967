package app.canvas;

import java.util.Iterator;

/** The elements of a diagram a mask asks for (1 nodes, 2 edges, 16 node labels, 64 ports), in an order. */
interface ElementOrder {
    /**
     * Mask bits combine, e.g. 3 asks for nodes and edges and 80 for node labels and ports.
     */
    Iterator elements(DiagramController graph, int mask);
}
