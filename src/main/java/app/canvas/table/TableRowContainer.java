package app.canvas.table;

import java.util.List;

/** Holds rows: a table's top-level ones, or a row's nested ones. */
public interface TableRowContainer {
    /**
     * The live list of TableRow objects.
     */
    List getRows();

    /** Appends a row of the table's default height, minimum height and insets. */
    TableRow addRow();
}
