package app.graphml.serial;

import app.canvas.TypedItem;
import app.canvas.ViewItem;
import app.io.graphml.input.ParseContextCore;

import org.w3c.dom.Node;

/** Reads node-graphics data: the appearance element goes to the node through the parse's NodeChange. */
class NodeGraphicsReader extends AbstractTypedNodeReader {
    protected String getTypeName() {
        return "nodegraphics";
    }

    protected void readElementInto(TypedItem instance, Node current, ParseContextCore context) {
        // A new parser is made for each element. The instance must be a ViewItem, or the cast
        // throws.
        new DelegatingNodeParser(null).parseNodeElement((ViewItem) instance, current, context);
    }
}
