/*
 * Fills a table's columns from a sequence of XML child nodes. Each element named Column is handed
 * to the owner's readColumn, which reuses the container's existing columns in order and appends
 * new ones once those run out.
 */
package app.graphml.serial;

import app.canvas.table.TableColumn;
import app.canvas.table.TableColumnContainer;
import app.io.graphml.input.ParseContextCore;

import java.util.List;

import org.w3c.dom.Node;

class ColumnElementVisitor implements ChildNodeVisitor {
    final List columns;
    final int columnCount;
    int columnIndex;
    private final TableColumnContainer container;
    private final ParseContextCore context;
    private final TableNodeSerializer owner;

    ColumnElementVisitor(TableNodeSerializer owner, TableColumnContainer container, ParseContextCore context) {
        this.owner = owner;
        this.container = container;
        this.context = context;
        this.columns = container.getColumns();
        // This is fixed at construction, so columns that addColumn appends during the visit do not
        // raise it.
        this.columnCount = this.columns.size();
        this.columnIndex = 0;
    }

    public boolean visit(Node node) {
        if("Column".equals(node.getLocalName())) {
            if(this.columnIndex < this.columnCount) {
                this.owner.readColumn((TableColumn)this.columns.get(this.columnIndex), node, this.context);
            } else {
                // Example: a container with 2 columns and 3 Column elements refills indexes 0 and
                // 1, then adds one column for the third.
                this.owner.readColumn(this.container.addColumn(), node, this.context);
            }

            ++this.columnIndex;
        }

        return true;
    }
}
