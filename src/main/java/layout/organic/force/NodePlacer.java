package layout.organic.force;

import app.graph.GraphData;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.grid.CellGrid;
import app.layout.grid.GridCell;
import app.layout.grid.GridColumn;
import app.layout.grid.GridLine;
import app.layout.grid.GridRow;
import app.layout.partition.RouteSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the cell grid the graph's nodes are placed in into the layout data. For the run, each grid
 * line is a node of no size that takes no part in the forces, with the bound constraint of its
 * column or row line; each node gets the span of its cell (of the whole grid when it has none).
 * Afterwards the lines give the columns' and rows' positions and sizes and leave the graph.
 */
class NodePlacer implements LayoutCallback, LayoutListener {
  private final ForceLayoutData data;
  private final List<Node> columnLines = new ArrayList<>();
  private final List<Node> rowLines = new ArrayList<>();

  NodePlacer(ForceLayoutData data) {
    this.data = data;
  }

  public void beforeLayout(GraphData graph) {
    CellGrid grid = CellGrid.getGrid((app.layout.LayoutGraph) graph);
    // Makes one line per column plus one, then one per row plus one. Three columns and two rows
    // give 7 nodes: 4 column lines and 3 row lines. A graph without a grid gets none.
    for (int i = 0; grid != null && i <= grid.getColumns().size() + grid.getRows().size() + 1; i++) {
      Node line = graph.createNode();
      ((app.layout.LayoutGraph) graph).setSize(line, 0, 0);
      (i <= grid.getColumns().size() ? columnLines : rowLines).add(line);
    }
  }

  public void apply(LayoutState state, DefaultLayoutGraph graph) {
    // The grid is kept for the end of the run. Without one, nothing is set up and the lines take
    // no part.
    CellGrid grid = ForceLayoutData.setConfig(data, CellGrid.getGrid(graph.getGraph()));
    if (grid == null) {
      return;
    }
    RightBoundConstraint[] columns = new RightBoundConstraint[columnLines.size()];
    for (int i = 0; i < columns.length; i++) {
      // Constraint i is bound to line i, which is where column i starts and column i - 1 ends.
      columns[i] = new RightBoundConstraint(line(graph, columnLines.get(i)), i, null, null, null);
    }
    LeftBoundConstraint[] rows = new LeftBoundConstraint[rowLines.size()];
    for (int i = 0; i < rows.length; i++) {
      rows[i] = new LeftBoundConstraint(line(graph, rowLines.get(i)), i, null, null, null);
    }
    ForceLayoutData.setHorizontalEdges(data, columns);
    ForceLayoutData.setVerticalEdges(data, rows);
    ForceLayoutData.setHorizontalLinks(data, grid.getColumns().toArray(new GridColumn[0]));
    ForceLayoutData.setVerticalLinks(data, grid.getRows().toArray(new GridRow[0]));
    ForceLayoutData.setNodeSpacing(data, 0);
    HashMap<LayoutNode, GridSpan> spans = new HashMap<>();
    for (NodeCursor nc = graph.getGraph().nodes(); nc.ok(); nc.next()) {
      DefaultLayoutNode node = graph.getLayoutNode(nc.node());
      GridCell cell = grid.getCellOf(nc.node());
      // The grid lines are dummies and get no span. A node without a cell gets a null route set,
      // which spans the whole grid.
      if (!node.isDummy()) {
        spans.put(node, new GridSpan(data, node, cell == null ? null : new RouteSet(List.of(cell), false)));
      }
    }
    ForceLayoutData.setMappings(data, spans);
  }

  private static DefaultLayoutNode line(DefaultLayoutGraph graph, Node node) {
    DefaultLayoutNode line = graph.getLayoutNode(node);
    // Marked as a dummy so it gets no span, and inactive so no force moves it.
    line.setDummy(true);
    line.setInactive(true);
    return line;
  }

  public void afterLayout(GraphData graph) {
    CellGrid grid = ForceLayoutData.getConfig(data);
    if (grid != null) {
      place(grid.getColumns().toArray(), columnLines, true, (app.layout.LayoutGraph) graph);
      place(grid.getRows().toArray(), rowLines, false, (app.layout.LayoutGraph) graph);
    }
    // The lines leave the graph even when there was no grid, and the lists are cleared for the
    // next run.
    for (Node line : columnLines) graph.removeNode(line);
    for (Node line : rowLines) graph.removeNode(line);
    columnLines.clear();
    rowLines.clear();
    ForceLayoutData.setConfig(data, null);
  }

  /** Line i is where grid line i starts; line i + 1 where it ends. */
  private static void place(Object[] gridLines, List<Node> lines, boolean columns, app.layout.LayoutGraph graph) {
    for (int i = 0; i < gridLines.length; i++) {
      double start = columns ? graph.getX(lines.get(i)) : graph.getY(lines.get(i));
      // Grid line i runs from line i to line i + 1. Lines at x 100 and 160 give column i position
      // 100 and size 60.
      double end = columns ? graph.getX(lines.get(i + 1)) : graph.getY(lines.get(i + 1));
      ((GridLine) gridLines[i]).setPosition(start);
      ((GridLine) gridLines[i]).setComputedSize(end - start);
    }
  }
}
