package app.graphml.serial;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the ids read from the document to their columns and rows.
 */
final class aU {

    /**
     * Columns and rows have separate maps, so a column and a row may share an id. A repeated id
     * keeps the last entry, and an unknown id yields null.
     */
    final Map columnsById = new HashMap();
    final Map rowsById = new HashMap();

    void putColumn( final java.lang.String id, final b.b.b.Column column ) {
        columnsById.put(id, column);
    }

    b.b.b.Column getColumn( final java.lang.String id ) {
       return (b.b.b.Column)columnsById.get(id);
    }

    void putRow( final java.lang.String id, final b.b.b.Row row ) {
        rowsById.put(id, row);
    }

    b.b.b.Row getRow( final java.lang.String id ) {
        return (b.b.b.Row)rowsById.get(id);
    }

}
