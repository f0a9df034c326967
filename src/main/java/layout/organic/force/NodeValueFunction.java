/*
 * Gives each graph node the weight of its layout node, or 0 when the layout graph has no node for
 * it.
 */
package layout.organic.force;

import app.graph.Node;
import layout.organic.force.util.NodeFunction;

class NodeValueFunction implements NodeFunction {
  private final DefaultLayoutGraph graphInformation;

  NodeValueFunction(BatchOwner owner, DefaultLayoutGraph graphInformation){
    this.graphInformation = graphInformation;
  }

  public double getValue(Node node) {
    LayoutNode layoutNode = graphInformation.getNode(node);
    if (layoutNode == null) {
      return 0.0;
    }
    return layoutNode.getWeight();
  }
}
