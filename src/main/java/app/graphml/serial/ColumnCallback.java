/*
 * Visits each child of a Column element for its TableNodeSerializer: an Insets child sets this
 * column's insets, and a Columns child is handed back to the owner's readColumns with this column,
 * so nested columns are read under it in turn.
 */
package app.graphml.serial;

import app.canvas.table.TableColumn;
import app.io.graphml.input.ParseContextCore;

import org.w3c.dom.Node;

/** Reads the children of a Column element: its insets and its nested Columns. */
class ColumnCallback implements ChildNodeVisitor {
    private final TableNodeSerializer owner;
    private final TableColumn column;
    private final ParseContextCore context;

    ColumnCallback(TableNodeSerializer owner, TableColumn column, ParseContextCore context) {
        this.owner = owner;
        this.column = column;
        this.context = context;
    }

    public boolean visit(Node node) {
        if ("Insets".equals(node.getLocalName())) column.setInsets(TableNodeSerializer.parseInsets(node));
        if ("Columns".equals(node.getLocalName())) owner.readColumns(column, node, context);
        return true;
    }
}
