package app.canvas.table;

import java.util.List;

/** Holds columns: a table's top-level ones, or a column's nested ones. */
public interface TableColumnContainer {
    /**
     * The live list of TableColumn objects.
     */
    List getColumns();

    /** Appends a column of the table's default width, minimum width and insets. */
    TableColumn addColumn();
}
