package layout.organic.force;

import app.layout.grid.GridCell;
import app.layout.grid.GridColumn;
import app.layout.grid.GridRow;

/** The column and row of the grid cell a node is routed through. */
class CellPair {
  private final GridColumn column;
  private final GridRow row;

  CellPair(GridCell cell) {
    // Takes the column and row from the given cell.
    this(cell.getColumn(), cell.getRow());
  }

  CellPair(GridColumn column, GridRow row) {
    this.column = column;
    this.row = row;
  }
}
