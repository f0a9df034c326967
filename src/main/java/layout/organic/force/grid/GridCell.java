package layout.organic.force.grid;

import app.graph.NodeList;

/** A cell of a spatial grid: the nodes whose centres lie in it. */
public class GridCell {
  /**
   * Returned as is, so GridEntry.add fills this list through getNodes.
   */
  private final NodeList nodes = new NodeList();

  public NodeList getNodes() {
    return nodes;
  }
}
