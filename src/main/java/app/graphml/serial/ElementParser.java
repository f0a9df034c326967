package app.graphml.serial;

import app.canvas.ViewItem;
import app.io.graphml.input.ParseContextCore;

import org.w3c.dom.Node;

/** Reads an element into a diagram element; false leaves the element to others. */
interface ElementParser {
    /**
     * True when this parser took the element; false lets another parser try it.
     */
    boolean parseNodeElement(ViewItem item, Node node, ParseContextCore context);
}
