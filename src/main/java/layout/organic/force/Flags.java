package layout.organic.force;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;

/**
 * Control-flow flags (enabled and alternate stay false), and the default force: every
 * edge pulls or pushes its ends towards its preferred length between their borders, and every
 * other node pushes a node away, strongly within the node distance. Nodes are taken as circles,
 * so borders apart means boxes apart. A node feels nothing from its own groups.
 */
public class Flags implements Force {
  /**
   * Read by other code; nothing in this class sets or reads these flags.
   */
  public static boolean enabled;
  public static boolean alternate;

  public Vector3 applyForce(LayoutNode node, LayoutState state, MutableVector3 result) {
    LayoutGraph graph = state.getGraph();
    Node n = node.getNode();
    for (EdgeCursor ec = n.edges(); ec.ok(); ec.next()) {
      Edge edge = ec.edge();
      LayoutNode other = graph.getNode(edge.opposite(n));
      // Self-loops and edges between a node and its own groups add no spring, so a group is never
      // pulled onto its members.
      if (!edge.isSelfLoop() && !related(node, other)) {
        // Floored so the division below stays finite when an edge prefers zero length.
        double length = Math.max(graph.getEdge(edge).getPreferredLength(), MIN_DISTANCE);
        // Strength is the relative stretch. With length 20, a gap of 30 gives 0.5 towards the
        // other node, and a gap of 10 gives -0.5, pushing it away.
        pull(node, other, (gap(node, other) - length) / length, result);
      }
    }
    double distance = Math.max(state.getMaxDisplacement(), MIN_DISTANCE);
    for (NodeCursor nc = graph.getGraph().nodes(); nc.ok(); nc.next()) {
      LayoutNode other = graph.getNode(nc.node());
      if (other != node && !other.isInactive() && !related(node, other)) {
        // The gap is floored at 1, so touching or overlapping circles get the strongest push
        // without dividing by zero. With distance 10 and gap 5, the ratio is 2 and the strength is
        // -2.
        double ratio = distance / Math.max(gap(node, other), 1);
        pull(node, other, -0.5 * ratio * ratio, result);
      }
    }
    return result;
  }

  /** The distance between the borders of the nodes' circles. */
  private static double gap(LayoutNode a, LayoutNode b) {
    return a.getPosition().distanceTo(b.getPosition()) - a.getRadius() - b.getRadius();
  }

  /** Adds a force of the given strength from a towards b (away from b when negative). */
  private static void pull(LayoutNode a, LayoutNode b, double strength, MutableVector3 result) {
    double dx = b.getX() - a.getX();
    double dy = b.getY() - a.getY();
    double dz = b.getZ() - a.getZ();
    double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
    // Coincident centres give no direction, so no force is added.
    if (length >= MIN_DISTANCE) {
      result.add(dx / length * strength, dy / length * strength, dz / length * strength);
    }
  }

  /** Whether one node is a group that holds the other. */
  private static boolean related(LayoutNode a, LayoutNode b) {
    return OrganicLayoutConfigurator.isAncestorNode(a, b) || OrganicLayoutConfigurator.isAncestorNode(b, a);
  }
}
