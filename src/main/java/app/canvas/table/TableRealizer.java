/*
 * A table node that owns one Table and holds the defaults its new columns and rows take (80 wide
 * and 60 high, minimum 10, zero insets). The table and its stripes call the package-private fit
 * after insets, widths, heights or added stripes change, so the node's size follows the table
 * while autoResizeTable is true. createCopy goes through the template constructor, which rebuilds
 * a table template's table for the copy.
 */
package app.canvas.table;

import app.canvas.DiagramNode;
import app.canvas.ExtentProvider;
import app.geom.Bounds;

/**
 * A table node: a rectangle holding a table of columns and rows, with the defaults new columns
 * and rows get.
 */
public class TableRealizer extends ExtentProvider {
    private double defaultColumnWidth = 80;
    private double defaultMinimumColumnWidth = 10;
    private double defaultRowHeight = 60;
    private double defaultMinimumRowHeight = 10;
    private Bounds defaultColumnInsets = new Bounds(0, 0, 0, 0);
    private Bounds defaultRowInsets = new Bounds(0, 0, 0, 0);
    private boolean autoResizeTable = true;
    private final Table table;

    public TableRealizer() {
        // The table holds this node as its owner so that its changes can call fit.
        table = new Table(this);
    }

    /** Copies the template; a table template also gives its defaults and table. */
    public TableRealizer(DiagramNode template) {
        super(template);
        if (template instanceof TableRealizer) {
            TableRealizer other = (TableRealizer) template;
            defaultColumnWidth = other.defaultColumnWidth;
            defaultMinimumColumnWidth = other.defaultMinimumColumnWidth;
            defaultRowHeight = other.defaultRowHeight;
            defaultMinimumRowHeight = other.defaultMinimumRowHeight;
            defaultColumnInsets = other.defaultColumnInsets;
            defaultRowInsets = other.defaultRowInsets;
            autoResizeTable = other.autoResizeTable;
            // The copied table gets this node as owner; copying does not call fit, so the node is
            // not resized here.
            table = new Table(this, other.table);
        } else {
            // A template that is not a table node gives an empty table and leaves the field
            // defaults in place.
            table = new Table(this);
        }
    }

    public DiagramNode createCopy(DiagramNode template) {
        return new TableRealizer(template);
    }

    public Table getTable() {
        return table;
    }

    public double getDefaultColumnWidth() {
        return defaultColumnWidth;
    }

    public void setDefaultColumnWidth(double width) {
        defaultColumnWidth = width;
    }

    public double getDefaultMinimumColumnWidth() {
        return defaultMinimumColumnWidth;
    }

    public void setDefaultMinimumColumnWidth(double width) {
        defaultMinimumColumnWidth = width;
    }

    public double getDefaultRowHeight() {
        return defaultRowHeight;
    }

    public void setDefaultRowHeight(double height) {
        defaultRowHeight = height;
    }

    public double getDefaultMinimumRowHeight() {
        return defaultMinimumRowHeight;
    }

    public void setDefaultMinimumRowHeight(double height) {
        defaultMinimumRowHeight = height;
    }

    public Bounds getDefaultColumnInsets() {
        return defaultColumnInsets;
    }

    public void setDefaultColumnInsets(Bounds insets) {
        defaultColumnInsets = insets;
    }

    public Bounds getDefaultRowInsets() {
        return defaultRowInsets;
    }

    public void setDefaultRowInsets(Bounds insets) {
        defaultRowInsets = insets;
    }

    /** Whether the node grows and shrinks with its table (its columns and rows). */
    public boolean isAutoResizeTable() {
        return autoResizeTable;
    }

    public void setAutoResizeTable(boolean autoResize) {
        // Turning auto resizing back on does not refit at once; the size catches up only at the
        // next change that calls fit.
        autoResizeTable = autoResize;
    }

    /** With auto resizing, makes the node as wide and high as its table's columns and rows with the insets. */
    void fit() {
        if (!autoResizeTable) return;
        Bounds insets = table.getInsets();
        double width = insets.left + insets.right;
        for (Object column : table.getColumns()) width += ((TableColumn) column).getWidth();
        double height = insets.top + insets.bottom;
        for (Object row : table.getRows()) height += ((TableRow) row).getHeight();
        // Example: insets left 5 and right 5 with top-level columns 80 and 40 give a width of 130,
        // and with no rows the height stays as it is. An empty column or row list keeps the
        // current size on that axis rather than shrinking to the insets alone.
        setSize(table.getColumns().isEmpty() ? getWidth() : width, table.getRows().isEmpty() ? getHeight() : height);
    }
}
