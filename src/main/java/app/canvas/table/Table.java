/*
 * Holds a table node's top-level columns and rows and the table's insets, and keeps the owning
 * node's size in step with them. setInsets, addColumn and addRow each call the owner's fit after
 * the change, so with auto resizing the node grows or shrinks to match. The copy constructor
 * rebuilds every column and row with this table as parent, so copied stripes refer to the new
 * table and not the old one.
 */
package app.canvas.table;

import app.geom.Bounds;

import java.util.ArrayList;
import java.util.List;

/** The columns and rows of a table node, inside the table's insets. */
public class Table implements TableColumnContainer, TableRowContainer {
    final TableRealizer owner;
    private Bounds insets = new Bounds(0, 0, 0, 0);
    private final List<TableColumn> columns = new ArrayList<>();
    private final List<TableRow> rows = new ArrayList<>();

    Table(TableRealizer owner) {
        this.owner = owner;
    }

    /** A copy of the other table's insets, columns and rows. */
    Table(TableRealizer owner, Table other) {
        // Only stores the owner: neither constructor calls fit, so building or copying a table
        // never resizes the node.
        this(owner);
        // Bounds has only final fields, so the insets object is shared with the other table and
        // not copied.
        insets = other.insets;
        for (TableColumn column : other.columns) columns.add(new TableColumn(this, column));
        for (TableRow row : other.rows) rows.add(new TableRow(this, row));
    }

    public Bounds getInsets() {
        return insets;
    }

    public void setInsets(Bounds insets) {
        this.insets = insets;
        owner.fit();
    }

    public List getColumns() {
        return columns;
    }

    public TableColumn addColumn() {
        // A new column takes the owner's current defaults; changing a default later leaves columns
        // that already exist unchanged.
        TableColumn column = new TableColumn(this, owner.getDefaultColumnWidth(), owner.getDefaultMinimumColumnWidth(), owner.getDefaultColumnInsets());
        columns.add(column);
        owner.fit();
        return column;
    }

    public List getRows() {
        return rows;
    }

    public TableRow addRow() {
        TableRow row = new TableRow(this, owner.getDefaultRowHeight(), owner.getDefaultMinimumRowHeight(), owner.getDefaultRowInsets());
        rows.add(row);
        owner.fit();
        return row;
    }
}
