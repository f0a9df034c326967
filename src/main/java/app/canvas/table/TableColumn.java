/*
 * A table column keeps its width in TableStripe's shared size field and its nested columns in
 * children. setWidth and addColumn make the owning node refit, but setMinimumWidth does not. The
 * copy constructor copies nested columns recursively under the new parent.
 */
package app.canvas.table;

import app.geom.Bounds;

import java.util.List;

/** A column of a table: its width, minimum width, insets and nested columns. */
public class TableColumn extends TableStripe implements TableColumnContainer {
    TableColumn(Object parent, double width, double minimumWidth, Bounds insets) {
        super(parent, width, minimumWidth, insets);
    }

    TableColumn(Object parent, TableColumn other) {
        this(parent, other.size, other.minimumSize, other.insets);
        for (TableStripe column : other.children) children.add(new TableColumn(this, (TableColumn) column));
    }

    /**
     * Columns start after the left inset, so getOffset adds this value from the table's or the
     * parent column's insets.
     */
    double leading(Bounds insets) {
        return insets.left;
    }

    public double getWidth() {
        return size;
    }

    public void setWidth(double width) {
        size = width;
        // fit sums only top-level column widths, so changing a nested column's width still calls
        // fit but leaves the node's width as it was.
        table.owner.fit();
    }

    public double getMinimumWidth() {
        return minimumSize;
    }

    public void setMinimumWidth(double minimumWidth) {
        minimumSize = minimumWidth;
    }

    public List getColumns() {
        return children;
    }

    public TableColumn addColumn() {
        TableRealizer owner = table.owner;
        TableColumn column = new TableColumn(this, owner.getDefaultColumnWidth(), owner.getDefaultMinimumColumnWidth(), owner.getDefaultColumnInsets());
        children.add(column);
        table.owner.fit();
        return column;
    }
}
