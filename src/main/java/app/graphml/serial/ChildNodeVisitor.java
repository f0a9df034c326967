package app.graphml.serial;

import org.w3c.dom.Node;

/** Visits child elements in turn; false stops the visit. */
interface ChildNodeVisitor {
    /**
     * Return true to go on to the next child, false to stop.
     */
    boolean visit(Node node);
}
