/*
 * A table row keeps its height in TableStripe's shared size field and its nested rows in children.
 * setHeight and addRow make the owning node refit, while setMinimumHeight does not. The copy
 * constructor copies nested rows recursively under the new parent.
 */
package app.canvas.table;

import app.geom.Bounds;

import java.util.List;

/** A row of a table: its height, minimum height, insets and nested rows. */
public class TableRow extends TableStripe implements TableRowContainer {
    TableRow(Object parent, double height, double minimumHeight, Bounds insets) {
        super(parent, height, minimumHeight, insets);
    }

    TableRow(Object parent, TableRow other) {
        this(parent, other.size, other.minimumSize, other.insets);
        for (TableStripe row : other.children) children.add(new TableRow(this, (TableRow) row));
    }

    /**
     * Rows start below the top inset, so getOffset adds this value from the table's or the parent
     * row's insets.
     */
    double leading(Bounds insets) {
        return insets.top;
    }

    public double getHeight() {
        return size;
    }

    public void setHeight(double height) {
        size = height;
        // fit sums only top-level row heights, so changing a nested row's height calls fit without
        // changing the node's height.
        table.owner.fit();
    }

    public double getMinimumHeight() {
        return minimumSize;
    }

    public void setMinimumHeight(double minimumHeight) {
        minimumSize = minimumHeight;
    }

    public List getRows() {
        return children;
    }

    public TableRow addRow() {
        TableRealizer owner = table.owner;
        TableRow row = new TableRow(this, owner.getDefaultRowHeight(), owner.getDefaultMinimumRowHeight(), owner.getDefaultRowInsets());
        children.add(row);
        table.owner.fit();
        return row;
    }
}
