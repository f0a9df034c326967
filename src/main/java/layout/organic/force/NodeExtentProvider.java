/*
 * Reports a node's vertical extent and its grid row. When the override source holds a NodeSize for
 * the node, the extent is that height centered on the node's center y; otherwise it runs from the
 * node's y down to y plus its height.
 */
package layout.organic.force;

import app.geom.NodeSize;
import app.graph.DataSource;
import app.graph.Node;

class NodeExtentProvider implements NodeBoundsSource {

  private final LayoutGraphHolder graphView;

  private final DataSource positionOverrides;

  NodeExtentProvider(final LayoutGraphHolder graphView, final DataSource positionOverrides) {
    this.graphView = graphView;
    this.positionOverrides = positionOverrides;
  }

  /**
   * The row comes from the holder's grid cell that contains the node.
   */
  public int getRowIndex(final Node node) {
    return graphView.getGrid().getCellOf(node).getRow().getIndex();
  }

  public double getMin(final Node node) {
    final NodeSize nodeSize = positionOverrides == null ? null
        : (NodeSize) positionOverrides.get(node);
    // Example: center y 100 and override height 40 give 80 here and 120 from getMax.
    if (nodeSize != null) {
      return graphView.getGraph().getCenterY(node) - nodeSize.getHeight() / 2;
    } else {
      return graphView.getGraph().getY(node);
    }
  }

  public double getMax(final Node node) {
    final NodeSize nodeSize = positionOverrides == null ? null
        : (NodeSize) positionOverrides.get(node);
    if (nodeSize != null) {
      return graphView.getGraph().getCenterY(node) + nodeSize.getHeight() / 2;
    } else {
      return graphView.getGraph().getY(node) + graphView.getGraph().getHeight(node);
    }
  }
}
