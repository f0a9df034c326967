/*
 * Pulls a group node by its whole offset to the mean position of its direct children.
 */
package layout.organic.force;

import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.grouping.NodeFamilyIndex;

/** The force that keeps a group on the centroid of its members. */
class Painter implements Force {
  private final LayoutContext context;

  Painter(LayoutContext context) {
    this.context = context;
  }

  public Vector3 applyForce(LayoutNode node, LayoutState state, MutableVector3 result) {
    NodeFamilyIndex families = LayoutContext.getGraph(context);
    Node group = node.getNode();
    // Non-group nodes, childless groups and graphs without grouping data get no force.
    if (families == null || !families.isGroupNode(group) || families.getChildren(group).isEmpty()) {
      return result;
    }
    Point3 centroid = new Point3();
    for (NodeCursor nc = families.getChildren(group).nodes(); nc.ok(); nc.next()) {
      centroid.add(state.getGraph().getNode(nc.node()).getPosition());
    }
    centroid.scale(1.0 / families.getChildren(group).size());
    // Children averaging (4, 2) with the group at (1, 2) give a force of (3, 0), unscaled.
    centroid.differenceInto(node.getPosition(), result);
    return result;
  }
}
