package app.layout.grid;

import app.graph.DataSource;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.Polyline;
import app.layout.LayoutGraph;

/** A grid of columns and rows that nodes are placed in; CELL_KEY maps a node to its cell. */
public class CellGrid {
    /** Node data: the GridCell a node is placed in. */
    public static final Object CELL_KEY = "CellGrid.CELL_KEY";

    private final Polyline columns = new Polyline();
    private final Polyline rows = new Polyline();

    /** The grid the graph's nodes are placed in, or null when they are in none. */
    public static CellGrid getGrid(LayoutGraph graph) {
        DataSource cells = graph.getDataSource(CELL_KEY);
        for (NodeCursor nc = graph.nodes(); cells != null && nc.ok(); nc.next()) {
            // The first node holding a GridCell decides; nodes with other values or none are
            // passed over.
            if (cells.get(nc.node()) instanceof GridCell) return ((GridCell) cells.get(nc.node())).getGrid();
        }
        // Also null when the graph has no CELL_KEY data at all.
        return null;
    }

    /** The cell the node is placed in, or null. */
    public GridCell getCellOf(Node node) {
        // Reads the data of the node's own graph.
        DataSource cells = node.getGraph().getDataProvider(CELL_KEY);
        // A value that isn't a GridCell throws here, where getGrid passes it over.
        return cells == null ? null : (GridCell) cells.get(node);
    }

    public GridCell getCell(Node node) {
        return getCellOf(node);
    }

    public Polyline getColumns() {
        return columns;
    }

    public Polyline getRows() {
        return rows;
    }

    public GridColumn getColumn(int index) {
        // The index must be in range and the entry a GridColumn, or the call throws.
        return (GridColumn) columns.get(index);
    }

    public GridRow getRow(int index) {
        return (GridRow) rows.get(index);
    }
}
