package app.graphml.serial;

import app.canvas.ViewNode;
import app.io.graphml.input.ParseContextCore;

import org.w3c.dom.Node;

/** Gives a diagram node the appearance an element describes (looked up by its type). */
interface NodeChange {
    /** Unchecked: a GraphMLParseException comes as the cause of an IllegalStateException. */
    void parseNode(ViewNode node, Node element, ParseContextCore context);
}
