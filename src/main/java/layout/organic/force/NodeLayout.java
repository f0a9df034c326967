/*
 * Describes the cell grid of a layout graph for the force layout. The constructor wraps each
 * column and row of the graph's CellGrid in a Position3 adapter stored at that column's or row's
 * own index. It also records, for every node, the grid cell it belongs to, and getRoute later
 * returns exactly those cells. From this data the class gives the outer box of the grid and a
 * node's inner cell box. It also checks whether the current rows, columns and node positions form
 * a consistent grid.
 */
package layout.organic.force;

import app.geom.DiagramPoint;
import app.geom.Box;
import app.graph.DataSource;
import app.graph.DataValueMap;
import app.graph.ListCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.Polyline;
import app.layout.LayoutGraph;
import app.layout.grid.CellGrid;
import app.layout.grid.GridCell;
import app.layout.grid.GridColumn;
import app.layout.grid.GridRow;
import app.layout.grouping.NodeFamilyIndex;
import app.util.DataMaps;

class NodeLayout {
  private final LayoutGraph graph;
  private final CellGrid arrangement;
  private final DataSource positions;
  /**
   * Indexed by each column's getIndex(), which must therefore cover 0 to size-1.
   */
  private final Position3[] columnBoxes;
  private final Position3[] rowBoxes;
  private final NodeFamilyIndex bundles;
  private final DataValueMap edgeRoutes;

  NodeLayout(LayoutGraph graph,
             NodeFamilyIndex allNodeBundles) {
    boolean bailOut = LayoutSettings.bailOut;
    this.graph = graph;
    arrangement = CellGrid.getGrid(graph);
    bundles = allNodeBundles;

    positions = graph.getDataSource(CellGrid.CELL_KEY);
    {
      Polyline l = arrangement.getColumns();
      columnBoxes = new Position3[l.size()];
      ListCursor it = l.cursor();
      while (it.ok()) {
        GridColumn column = (GridColumn) it.current();
        // Stored at the column's own index rather than in cursor order, so a slot stays null
        // unless some column carries that index.
        columnBoxes[column.getIndex()] = new Vector3Adapter(column);
        it.next();
        if (bailOut) {
          break;
        }
      }
    }
    {
      Polyline l = arrangement.getRows();
      rowBoxes = new Position3[l.size()];
      ListCursor it = l.cursor();
      while (it.ok()) {
        GridRow row = (GridRow) it.current();
        rowBoxes[row.getIndex()] = new BoundsAdapter(row);
        it.next();
        if (bailOut) {
          break;
        }
      }
      edgeRoutes = DataMaps.create();
    }

    NodeCursor it = graph.nodes();
    while (it.ok()) {
      Node n = it.node();
      // lookupRoute reads positions, bundles and arrangement, which are all assigned above, so
      // this loop has to come last.
      edgeRoutes.set(n, lookupRoute(n));
      it.next();
      if (bailOut) {
        break;
      }
    }
  }

  public Position3[] getColumnBoxes() {
    return columnBoxes;
  }

  public Position3[] getRowBoxes() {
    return rowBoxes;
  }

  public Box getBounds() {
    boolean bailOut = LayoutSettings.bailOut;
    if (arrangement == null) {
      return null;
    }

    // Starting at plus or minus MAX_VALUE lets the first column or row set the extremes. With no
    // columns, the width becomes -MAX_VALUE - MAX_VALUE, which overflows to negative infinity.
    double minx = Double.MAX_VALUE;
    double maxx = -Double.MAX_VALUE;
    double miny = Double.MAX_VALUE;
    double maxy = -Double.MAX_VALUE;

    for (int i = 0; i < columnBoxes.length; i++) {
      Position3 column = columnBoxes[i];
      // Example: columns at 0 sized 40 and at 40 sized 60 give x from 0 to 100.
      minx = Math.min(minx, column.getOrigin());
      maxx = Math.max(maxx, column.getOrigin() + column.getSize());
      if (bailOut) {
        break;
      }
    }

    for (int i = 0; i < rowBoxes.length; i++) {
      Position3 row = rowBoxes[i];
      miny = Math.min(miny, row.getOrigin());
      maxy = Math.max(maxy, row.getOrigin() + row.getSize());
      if (bailOut) {
        break;
      }
    }

    return new Box(minx, miny, maxx - minx, maxy
      - miny);
  }

  /**
   * The interval is half-open, so a point exactly on a column's right edge belongs to the next
   * column and never to both.
   */
  private static boolean inColumn(GridColumn column, DiagramPoint point) {
    return point.x >= column.getPosition()
      && point.x < column.getPosition() + column.getSize();
  }

  private static boolean inRow(GridRow row, DiagramPoint point) {
    return point.y >= row.getPosition()
      && point.y < row.getPosition() + row.getSize();
  }

  /**
   * A point that lies in no column or row falls back to column 0 and row 0. The search is linear
   * in the number of columns plus rows.
   */
  private static CellPair findCells(DiagramPoint point, CellGrid arrangement) {
    boolean bailOut = LayoutSettings.bailOut;
    GridRow row = null;
    GridColumn column;
    //simple, but not so fast
    column = arrangement.getColumn(0);
    ListCursor it = arrangement.getColumns().cursor();
    while (it.ok()) {
      GridColumn col = (GridColumn) it.current();
      if (inColumn(col, point)) {
        column = col;
        if (!bailOut) {
          break;
        }
      }
      it.next();
      if (bailOut) {
        break;
      }
    }

    row = arrangement.getRow(0);
    it = arrangement.getRows().cursor();
    while (it.ok()) {
      GridRow rw = (GridRow) it.current();
      if (inRow(rw, point)) {
        row = rw;
        if (!bailOut) {
          break;
        }
      }
      it.next();
      if (bailOut) {
        break;
      }
    }

    return new CellPair(column, row);
  }

  public CellPair getRoute(Node v) {
    return (CellPair) edgeRoutes.get(v);
  }

  /**
   * A group with no children, or whose first child has no cell, falls through to its own assigned
   * cell and then to the cell under its center.
   */
  private CellPair lookupRoute(Node v) {
    if (bundles.isGroupNode(v)) {
      NodeList l = bundles.getChildren(v);
      //a group node uses the cell of its first child
      if (!l.isEmpty() && positions.get(l.firstNode()) != null) {
        GridCell pos = (GridCell) positions.get(l.firstNode());
        return new CellPair(pos);
      }
    }
    GridCell pos = (GridCell) positions.get(v);
    if (pos != null) {
      return new CellPair(pos);
    }

    return findCells(graph.getCenter(v), arrangement);
  }

  public Box getNodeBounds(Node v) {
    boolean bailOut = LayoutSettings.bailOut;
    // Returns null when the graph has no cell data or the node has no assigned cell, unlike
    // lookupRoute, which falls back to the cell under the center.
    if (positions == null) {
      return null;
    }

    GridCell pos = (GridCell) positions.get(v);
    if (pos == null) {
      return null;
    }

    GridColumn column = pos.getColumn();
    GridRow row = pos.getRow();

    double minx;
    double miny;
    minx = column.getPosition();

    miny = row.getPosition();

    // The inner size is the cell size less its insets, with a floor of 0. Example: a column sized
    // 100 with insets 10 and 20 gives width 70 starting at its position plus 10.
    double w = Math.max(0, column.getSize() - column.getLeftInset() - column.getRightInset());
    double h = Math.max(0, row.getSize() - row.getTopInset() - row.getBottomInset());
    // When the insets fill the whole cell, the zero-size box sits where the insets meet, in
    // proportion to them. A column at 0 sized 30 with insets 10 and 30 gets minx 30 * 10/40 = 7.5.
    // If both insets are 0, the ratio is 0/0 and minx becomes NaN.
    if (w == 0.0) {
      double l1 = column.getLeftInset();
      double l2 = column.getRightInset();
      minx += column.getSize() * (l1 / (l1 + l2));

      if (bailOut) {
        minx = column.getPosition() + l1;
      }
    } else {
      minx += column.getLeftInset();
    }
    if (h == 0.0) {
      double l1 = row.getTopInset();
      double l2 = row.getBottomInset();
      miny += row.getSize() * (l1 / (l1 + l2));

      if (bailOut) {
        miny = row.getPosition() + l1;
      }
    } else {
      miny += row.getTopInset();
    }

    return new Box(minx, miny, w, h);
  }

  /**
   * Rows must, when strict, be no smaller than their minimum size, must follow each other with no
   * gap or overlap beyond 1E-6, and each node must fit vertically in its row, inside its insets
   * when strict.
   */
  public boolean isRowLayoutValid(boolean strict) {
    boolean bailOut = LayoutSettings.bailOut;
    if (arrangement == null) {
      return true;
    }

    {
      boolean o = true;
      if (strict) {
        for (int i = 0; i < rowBoxes.length; i++) {
          Position3 row = rowBoxes[i];
          // The 1E-6 slack lets rounding leave a row very slightly under its minimum size without
          // failing.
          if ((row.getSize() + 1E-6)
            < row.getMinimumSize()) {
            o = false;
            break;
          }

          if (bailOut) {
            break;
          }
        }
      }

      if (o) {
        for (int i = 1; i < rowBoxes.length; i++) {
          double y1 = rowBoxes[i].getOrigin();
          double y2 = rowBoxes[i - 1].getOrigin();
          if (bailOut) {
            break;
          }
          double l2 = rowBoxes[i - 1].getSize();
          // Rows must touch: after a row at 0 sized 50 the next origin must be 50, so 50.5 or 49
          // fails.
          if (y1 + 1E-6 < y2 || Math.abs(y1 - y2 - l2) > 1E-6) {
            o = false;
            break;
          }
        }
      }

      if (!o) {
        return false;
      }
    }

    //check that nodes don't cross separator lines
    DataSource pos = graph.getDataSource(CellGrid.CELL_KEY);
    // Nodes with no assigned cell are not checked.
    NodeCursor nc = graph.nodes();
    while (nc.ok()) {
      Node v = nc.node();
      GridCell n = (GridCell) pos.get(v);
      if (n != null) {
        GridRow row = n.getRow();

        double y2 = graph.getY(v);
        double y1 = row.getPosition();

        // Example, strict: a row at 0 sized 100 with insets of 10 admits nodes from y 10 down to a
        // bottom edge of 90, so a node of height 30 at y 65 fails.
        double top = strict ? row.getTopInset() : 0;
        double bottom = strict ? row.getBottomInset() : 0;

        if (y1 + top > y2 + 1E-6
          || y1 + row.getSize() - bottom + 1E-6
                 < y2 + graph.getHeight(v)) {
          return false;
        }
      }

      nc.next();

      if (bailOut) {
        break;
      }
    }

    return true;
  }

  /**
   * Same checks as isRowLayoutValid, applied to columns and node x extents.
   */
  public boolean isColumnLayoutValid(boolean strict) {
    boolean bailOut = LayoutSettings.bailOut;
    if (arrangement == null) {
      return true;
    }

    {
      boolean o = true;
      if (strict) {
        for (int i = 0; i < columnBoxes.length; i++) {
          Position3 column = columnBoxes[i];
          if ((column.getSize() + 1E-6) < column.getMinimumSize()) {
            o = false;
            break;
          }
          if (bailOut) {
            break;
          }
        }
      }
      if (o) {
        for (int i = 1; i < columnBoxes.length; i++) {
          double x1 = columnBoxes[i].getOrigin();
          double x2 = columnBoxes[i - 1].getOrigin();

          if (bailOut) {
            break;
          }

          double l2 = columnBoxes[i - 1].getSize();
          // The next column's origin must equal the previous origin plus its size, within 1E-6.
          if (x1 + 1E-6 < x2 || Math.abs(x1 - x2 - l2) > 1E-6) {
            o = false;
            break;
          }
        }
      }

      if (!o) {
        return false;
      }
    }

    //check that nodes don't cross separator lines
    DataSource pos = graph.getDataSource(CellGrid.CELL_KEY);
    NodeCursor nc = graph.nodes();
    while (nc.ok()) {
      Node v = nc.node();
      GridCell n = (GridCell) pos.get(v);
      if (n != null) {
        GridColumn column = n.getColumn();

        double x2 = graph.getX(v);
        double x1 = column.getPosition();

        double left = strict ? column.getLeftInset() : 0;
        double right = strict ? column.getRightInset() : 0;
        if (x1 + left > x2 + 1E-6
          || x1 + column.getSize() - right + 1E-6
                 < x2 + graph.getWidth(v)) {
          return false;
        }
      }

      nc.next();

      if (bailOut) {
        break;
      }
    }

    return true;
  }

  /**
   * Both checks are strict. Columns are tested first, and a failure there skips the row test.
   */
  public boolean isValid() {
    return isColumnLayoutValid(true)
      && isRowLayoutValid(true);
  }
}
