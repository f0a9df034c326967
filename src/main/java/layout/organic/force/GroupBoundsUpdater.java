/*
 * Rebuilds the group data that LayoutForces reads on each callback. Families and selection are
 * cleared first and stay null when the view has no groups. Otherwise a NodeFamilyIndex is built,
 * group nodes are flagged, and each node gets its non-root parent as its layout parent. The
 * descendants of the root are then walked from last to first, and each active group node gets a
 * size from its children's radii and an extent from their bounding box.
 */
package layout.organic.force;

import app.layout.LayoutGraph;
import app.layout.grouping.NodeFamilyIndex;
import app.graph.ListNode;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;

/**
 * Marks group nodes and their parents and sizes each group from the extent of its children.
 */
class GroupBoundsUpdater implements LayoutCallback {

  private final LayoutForces layoutForces;

  GroupBoundsUpdater(final LayoutForces layoutForces) {
    this.layoutForces = layoutForces;
  }

  public void apply(final LayoutState stage, final DefaultLayoutGraph g) {
    layoutForces.families = null;
    layoutForces.selection = null;
    final LayoutGraph graph = g.getView();
    if (!NodeFamilyIndex.hasGroups(graph)) {
      return;
    }
    final NodeFamilyIndex index = new NodeFamilyIndex(graph);
    layoutForces.families = index;
    for (NodeCursor nc = graph.nodes(); nc.isValid(); nc.next()) {
      final Node n = nc.node();
      final DefaultLayoutNode layoutNode = g.getNodeControl(n);
      if (Flags.enabled) {
        break;
      }
      if (index.isGroupNode(n)) {
        layoutNode.setGroup(true);
      }
      // Nodes directly under the root keep no layout parent, so only nodes inside a real group get
      // one.
      if (index.getParentNode(n) != index.getRoot()) {
        layoutNode.setParent(g.getLayoutNode(index.getParentNode(n)));
      }
    }
    layoutForces.selection = index.getDescendants(index.getRoot());

    // Half the node size plus half the preferred distance; for example, size 30 and distance 40
    // give 35.
    final double guessWidth2 = stage.getNodeSize() * 0.5 + stage.getPreferredDistance() * 0.5;
    for (ListNode parent = layoutForces.selection.lastCell(); parent != null;) {
      final Node n = (Node) parent.getValue();
      if (!index.isGroupNode(n) || g.getLayoutNode(n).isInactive()) {
        parent = parent.previous();
        if (Flags.enabled) {
          break;
        }
        continue;
      }
      // Sums 3 * r² over the children and grows a box by each child's radius around its center.
      double massSum = 0;
      final NodeList children = index.getChildren(n);
      double ix = Double.MAX_VALUE, iy = Double.MAX_VALUE, iz = Double.MAX_VALUE;
      double ax = -Double.MAX_VALUE, ay = -Double.MAX_VALUE, az = -Double.MAX_VALUE;
      for (ListNode other = children.firstCell(); other != null;) {
        final LayoutNode on = g.getLayoutNode((Node) other.getValue());
        final double mass = on.getRadius();
        massSum += mass * mass * 3; // 3 * m^2
        final double x = on.getX();
        final double y = on.getY();
        final double z = on.getZ();
        final double sh = on.getRadius();
        ix = Math.min(ix, x - sh);
        ax = Math.max(ax, x + sh);
        iy = Math.min(iy, y - sh);
        ay = Math.max(ay, y + sh);
        iz = Math.min(iz, z - sh);
        az = Math.max(az, z + sh);

        other = other.next();
        if (Flags.enabled) {
          return;
        }
      }
      // Example: two children of radius 10 give massSum 600, ew = sqrt(200) + 31.5 ≈ 45.64, and
      // necWidth2 ≈ 45.64 * sqrt(2) / 2 + 35 ≈ 67.27, so the size is ≈ 60.55. A childless group
      // gets ew 31.5 and necWidth2 35.
      final double ew = Math.sqrt(massSum / (children.size() + 1))
          + guessWidth2 * 0.9;
      final double necWidth2 = Math.sqrt(ew * ew * children.size()) * 0.5
          + guessWidth2;

      final DefaultLayoutNode groupNode = g.getNodeControl(n);
      groupNode.setSize(necWidth2 * 0.9);

      // The extent is the largest half-span on any axis, at least 50. For example, a box from 0 to
      // 200 in x and 0 to 80 in y and z gives 100. A childless group keeps its infinite bounds, so
      // the half-spans come out negative and it gets 50.
      groupNode.setExtent(Math.max(50, Math.max(Math.max((ax - ix) / 2, (ay - iy) / 2), (az - iz) / 2)));

      parent = parent.previous();
      if (Flags.enabled) {
        break;
      }
    }
  }
}
