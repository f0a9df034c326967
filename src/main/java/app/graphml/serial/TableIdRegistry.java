/*
 * Two separate id spaces, one for columns and one for rows, filled while a table is read. The same
 * id string may therefore name one column and one row at once.
 */
package app.graphml.serial;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the ids read from the document to their columns and rows.
 */
final class TableIdRegistry {

    final Map columnsById = new HashMap();
    final Map rowsById = new HashMap();

    /**
     * Putting an id that is already present replaces the earlier column. getColumn returns null
     * for an id that was never put, and putRow and getRow behave the same way.
     */
    void putColumn( final java.lang.String id, final app.canvas.table.TableColumn column ) {
        columnsById.put(id, column);
    }

    app.canvas.table.TableColumn getColumn( final java.lang.String id ) {
       return (app.canvas.table.TableColumn)columnsById.get(id);
    }

    void putRow( final java.lang.String id, final app.canvas.table.TableRow row ) {
        rowsById.put(id, row);
    }

    app.canvas.table.TableRow getRow( final java.lang.String id ) {
        return (app.canvas.table.TableRow)rowsById.get(id);
    }

}
