package app.graphml.serial;

import app.canvas.table.TableColumn;

import java.util.IdentityHashMap;
import java.util.Map;

/** Gives each column and row written an id: column0, column1, ..., row0, ...; the same one each time. */
final class TableIdProvider {
    private final Map<Object, String> ids = new IdentityHashMap<>();
    private int columns;
    private int rows;

    String getId(Object columnOrRow) {
        // Identity-keyed, with separate counters: column A, row B, column C get column0, row0,
        // column1; anything not a TableColumn counts as a row.
        return ids.computeIfAbsent(columnOrRow, c -> c instanceof TableColumn ? "column" + columns++ : "row" + rows++);
    }
}
