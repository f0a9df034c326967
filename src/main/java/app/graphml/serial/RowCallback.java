/*
 * Visits each child of one Row element, setting the row's insets and recursing through the owner's
 * readRows for nested rows, so row trees of any depth are read.
 */
package app.graphml.serial;

import app.canvas.table.TableRow;
import app.io.graphml.input.ParseContextCore;

import org.w3c.dom.Node;

/** Reads the children of a Row element: its insets and its nested Rows. */
class RowCallback implements ChildNodeVisitor {
    private final TableNodeSerializer owner;
    private final TableRow row;
    private final ParseContextCore context;

    RowCallback(TableNodeSerializer owner, TableRow row, ParseContextCore context) {
        this.owner = owner;
        this.row = row;
        this.context = context;
    }

    public boolean visit(Node node) {
        if ("Insets".equals(node.getLocalName())) row.setInsets(TableNodeSerializer.parseInsets(node));
        if ("Rows".equals(node.getLocalName())) owner.readRows(row, node, context);
        // Other children are ignored, and true is returned for every child.
        return true;
    }
}
