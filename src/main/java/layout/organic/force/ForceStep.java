package layout.organic.force;

import app.graph.ListNode;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.grouping.NodeFamilyIndex;

/**
 * Measures every group, innermost first, once per iteration: its radius becomes that of the
 * circle around its members' circles.
 */
class ForceStep implements LayoutCallback {
  private final LayoutContext context;

  ForceStep(LayoutContext context) {
    this.context = context;
  }

  public void apply(LayoutState state, LayoutGraph2 graph) {
    NodeFamilyIndex families = LayoutContext.getGraph(context);
    if (families == null) {
      return;
    }
    for (ListNode cell = LayoutContext.getNodeSet(context).lastCell(); cell != null; cell = cell.previous()) {
      Node group = (Node) cell.value();
      if (families.isGroupNode(group) && !families.getChildren(group).isEmpty()) {
        LayoutNode2 groupNode = graph.getLayoutNode2(group);
        double radius = 0;
        for (NodeCursor nc = families.getChildren(group).nodes(); nc.ok(); nc.next()) {
          LayoutNode2 child = graph.getLayoutNode2(nc.node());
          radius = Math.max(radius, child.getPosition().distanceTo(groupNode.getPosition()) + child.getRadius());
        }
        groupNode.setGroupRadius(radius);
      }
    }
  }
}
