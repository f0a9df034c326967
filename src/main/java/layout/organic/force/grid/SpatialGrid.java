package layout.organic.force.grid;

import app.graph.Node;
import app.graph.NodeCursor;
import layout.organic.force.LayoutGraph;
import layout.organic.force.Vector3;

import java.util.ArrayList;
import java.util.List;

/** The node centres of a layout graph sorted into square cells over the x-y plane. */
public class SpatialGrid {
  private final GridEntry[][] cells;
  private final double minX;
  private final double minY;
  private final double cellSize;

  /**
   * cellSize must be above zero, since index divides by it.
   */
  public SpatialGrid(LayoutGraph graph, double cellSize) {
    this.cellSize = cellSize;
    // These are the bounds of all node centres over x and y; z plays no part in choosing cells.
    double x0 = Double.MAX_VALUE, y0 = Double.MAX_VALUE, x1 = -Double.MAX_VALUE, y1 = -Double.MAX_VALUE;
    for (NodeCursor nc = graph.getGraph().nodes(); nc.ok(); nc.next()) {
      Vector3 p = graph.getNode(nc.node()).getPosition();
      x0 = Math.min(x0, p.getX());
      y0 = Math.min(y0, p.getY());
      x1 = Math.max(x1, p.getX());
      y1 = Math.max(y1, p.getY());
    }
    // With no nodes the sentinels stay, so the origin is 0 and the grid is a single cell.
    minX = x0 == Double.MAX_VALUE ? 0 : x0;
    minY = y0 == Double.MAX_VALUE ? 0 : y0;
    // Rows follow y and columns follow x. For example, x from 0 to 25 with cellSize 10 gives
    // floor(2.5) + 1 = 3 columns.
    cells = new GridEntry[index(Math.max(y1, minY), minY) + 1][index(Math.max(x1, minX), minX) + 1];
    for (int r = 0; r < cells.length; r++) {
      for (int c = 0; c < cells[r].length; c++) cells[r][c] = new GridEntry(r, c);
    }
    // This is a second pass, because the grid's size is known only after the first.
    for (NodeCursor nc = graph.getGraph().nodes(); nc.ok(); nc.next()) {
      Node n = nc.node();
      Vector3 p = graph.getNode(n).getPosition();
      ((GridEntry) getCell(p.getX(), p.getY())).add(n, p.getX(), p.getY(), p.getZ());
    }
  }

  private int index(double value, double min) {
    return (int) Math.floor((value - min) / cellSize);
  }

  /** The cell of the point, the nearest one for a point outside the grid. */
  public GridCell getCell(double x, double y) {
    // Clamped, so a point off the grid lands in the nearest edge cell and no index goes out of
    // range.
    int row = Math.max(0, Math.min(cells.length - 1, index(y, minY)));
    int column = Math.max(0, Math.min(cells[0].length - 1, index(x, minX)));
    return cells[row][column];
  }

  public GridCell[][] getCells() {
    return cells;
  }

  /** The up to eight cells around the cell. */
  public List getAdjacentCells(GridCell cell) {
    return around(cell, 1);
  }

  /** The cells within two cells of the cell, less the cell itself. */
  public List getNearbyCells(GridCell cell) {
    return around(cell, 2);
  }

  private List around(GridCell cell, int reach) {
    // The cell must come from this grid, because its row and column index into cells.
    int r = ((GridEntry) cell).row, c = ((GridEntry) cell).column;
    List<GridEntry> result = new ArrayList<>();
    // The range is clipped to the grid, so edge cells have fewer neighbours: a corner cell has 3
    // at reach 1.
    for (int i = Math.max(0, r - reach); i <= Math.min(cells.length - 1, r + reach); i++) {
      for (int j = Math.max(0, c - reach); j <= Math.min(cells[i].length - 1, c + reach); j++) {
        if (i != r || j != c) result.add(cells[i][j]);
      }
    }
    return result;
  }
}
