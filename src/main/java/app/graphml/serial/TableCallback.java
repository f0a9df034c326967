/*
 * Dispatches each child of a Table element by local name. Default insets are handed back through
 * the caller's array, the table's own insets are set directly, and Columns and Rows go to the
 * owner's readers.
 */
package app.graphml.serial;

import app.canvas.table.TableRealizer;
import app.geom.Bounds;
import app.io.graphml.input.ParseContextCore;

import org.w3c.dom.Node;

/**
 * Reads the children of a Table element: the default column and row insets into the array (0 and
 * 1), the table's insets, its Columns and its Rows.
 */
class TableCallback implements ChildNodeVisitor {
    private final TableNodeSerializer owner;
    /**
     * Owned by the caller, which reads slots 0 and 1 after visiting. A missing element leaves its
     * slot untouched.
     */
    private final Bounds[] insets;
    private final TableRealizer tableNode;
    private final ParseContextCore context;

    TableCallback(TableNodeSerializer owner, Bounds[] insets, TableRealizer tableNode, ParseContextCore context) {
        this.owner = owner;
        this.insets = insets;
        this.tableNode = tableNode;
        this.context = context;
    }

    public boolean visit(Node node) {
        switch (node.getLocalName()) {
            case "DefaultColumnInsets":
                insets[0] = TableNodeSerializer.parseInsets(node);
                break;
            case "DefaultRowInsets":
                insets[1] = TableNodeSerializer.parseInsets(node);
                break;
            case "Insets":
                tableNode.getTable().setInsets(TableNodeSerializer.parseInsets(node));
                break;
            case "Columns":
                owner.readColumns(tableNode.getTable(), node, context);
                break;
            case "Rows":
                owner.readRows(tableNode.getTable(), node, context);
                break;
            // Unknown children are ignored, and true is returned for every child.
            default:
        }
        return true;
    }
}
