package layout.organic.force;

import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.grid.CellGrid;

/**
 * A layout graph with the cell grid its nodes are placed in; as a geometry it gives the nodes'
 * horizontal start, centre and extent.
 */
class LayoutGraphHolder {
  private final LayoutGraph graph;

  LayoutGraphHolder(LayoutGraph graph) {
    this.graph = graph;
  }

  LayoutGraph getGraph() {
    return graph;
  }

  CellGrid getGrid() {
    return CellGrid.getGrid(graph);
  }

  /**
   * The partition and the grid are the same object.
   */
  CellGrid getPartition() {
    return getGrid();
  }

  /**
   * The holder is its own geometry; every measure it gives is horizontal: x, centre x and width.
   */
  LayoutGraphHolder getGeometry() {
    return this;
  }

  double getStart(Node node) {
    return graph.getX(node);
  }

  double getCenter(Node node) {
    return graph.getCenterX(node);
  }

  double getExtent(Node node) {
    return graph.getWidth(node);
  }
}
