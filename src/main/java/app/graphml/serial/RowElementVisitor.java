/*
 * Matches Row elements to a container's rows by position and reads each one through the owner's
 * readRow.
 */
package app.graphml.serial;

import app.canvas.table.TableRow;
import app.canvas.table.TableRowContainer;
import app.io.graphml.input.ParseContextCore;

import java.util.List;

import org.w3c.dom.Node;

/** Row elements update the existing rows in document order; extras append new ones. */
class RowElementVisitor implements ChildNodeVisitor {
    private final TableNodeSerializer owner;
    private final TableRowContainer container;
    private final ParseContextCore context;
    private final List rows;
    private final int rowCount;
    private int rowIndex;

    RowElementVisitor(TableNodeSerializer owner, TableRowContainer container, ParseContextCore context) {
        this.owner = owner;
        this.container = container;
        this.context = context;
        this.rows = container.getRows();
        // Counted once here, so rows appended later during the visit are never taken for existing
        // ones.
        this.rowCount = rows.size();
    }

    public boolean visit(Node node) {
        if ("Row".equals(node.getLocalName())) {
            // With 2 existing rows and 3 Row elements, the first two update rows 0 and 1 and the
            // third adds a new row. With fewer elements than rows, the remaining rows keep their
            // state.
            owner.readRow(rowIndex < rowCount ? (TableRow) rows.get(rowIndex) : container.addRow(), node, context);
            rowIndex++;
        }
        return true;
    }
}
