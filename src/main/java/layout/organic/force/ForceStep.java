/*
 * Sets the radius of each group that has children from its children's current positions and radii.
 * The family index and node list come through suppliers read at each call, so they may be filled
 * in after construction.
 */
package layout.organic.force;

import app.graph.ListNode;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.grouping.NodeFamilyIndex;

import java.util.function.Supplier;

/**
 * Measures every group, innermost first, once per iteration: its radius becomes that of the
 * circle around its members' circles.
 */
class ForceStep implements LayoutCallback {
  private final Supplier<NodeFamilyIndex> index;
  private final Supplier<NodeList> nodeSet;

  ForceStep(LayoutContext context) {
    this.index = () -> LayoutContext.getGraph(context);
    this.nodeSet = () -> LayoutContext.getNodeSet(context);
  }

  ForceStep(LayoutForces forces) {
    this.index = () -> forces.families;
    this.nodeSet = () -> forces.selection;
  }

  public void apply(LayoutState state, DefaultLayoutGraph graph) {
    NodeFamilyIndex families = index.get();
    // Without grouping data no group is measured.
    if (families == null) {
      return;
    }
    // Walking from the last cell backwards is what gives the innermost-first order.
    for (ListNode cell = nodeSet.get().lastCell(); cell != null; cell = cell.previous()) {
      Node group = (Node) cell.value();
      // A group without children keeps the radius it had.
      if (families.isGroupNode(group) && !families.getChildren(group).isEmpty()) {
        DefaultLayoutNode groupNode = graph.getLayoutNode(group);
        double radius = 0;
        for (NodeCursor nc = families.getChildren(group).nodes(); nc.ok(); nc.next()) {
          DefaultLayoutNode child = graph.getLayoutNode(nc.node());
          // A child at distance 3 with radius 2 makes the radius at least 5; the largest such
          // reach wins.
          radius = Math.max(radius, child.getPosition().distanceTo(groupNode.getPosition()) + child.getRadius());
        }
        groupNode.setGroupRadius(radius);
      }
    }
  }
}
