/*
 * Parses a node element by handing it to the NodeChange found in the parse context, and reports
 * whether that delegate existed.
 */
package app.graphml.serial;

import app.canvas.ViewItem;
import app.canvas.ViewNode;
import app.io.graphml.input.ParseContextCore;

import org.w3c.dom.Node;

final class DelegatingNodeParser implements ElementParser {
    public boolean parseNodeElement(ViewItem item, Node node, ParseContextCore context) {
        ViewNode viewNode = (ViewNode)item;
        NodeChange nodeChange = (NodeChange)context.lookup(NodeChange.class);
        // With no NodeChange in the context, the node is left untouched and false is returned.
        if(nodeChange != null) {
            nodeChange.parseNode(viewNode, node, context);
            return true;
        } else {
            return false;
        }
    }

    private DelegatingNodeParser() {
    }

    DelegatingNodeParser(SyntheticAccess access) {
        this();
    }
}
