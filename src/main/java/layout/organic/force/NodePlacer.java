package layout.organic.force;

import app.layout.grid.CellGrid;

/** Reads the cell grid the graph's nodes are placed in, before a run, into the layout data. */
class NodePlacer implements LayoutCallback, LayoutListener {
  private final ForceLayoutData data;

  NodePlacer(ForceLayoutData data) {
    this.data = data;
  }

  public void apply(LayoutState state, LayoutGraph2 graph) {
    ForceLayoutData.setConfig(data, CellGrid.getGrid(graph.getGraph()));
  }

  public void beforeLayout(app.graph.GraphData graph) {
  }

  /** The grid belongs to one run only. */
  public void afterLayout(app.graph.GraphData graph) {
    ForceLayoutData.setConfig(data, null);
  }
}
