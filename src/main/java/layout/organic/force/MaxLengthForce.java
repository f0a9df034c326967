/*
 * Adds one pull per incident edge, only once that edge is stretched past its preferred length.
 */
package layout.organic.force;

import app.graph.Edge;
import app.graph.EdgeCursor;

/** Pulls a node towards each neighbour that is farther than the edge's preferred length. */
class MaxLengthForce implements Force {
  public Vector3 applyForce(LayoutNode node, LayoutState state, MutableVector3 result) {
    LayoutGraph graph = state.getGraph();
    for (EdgeCursor ec = node.getNode().edges(); ec.ok(); ec.next()) {
      Edge edge = ec.edge();
      Vector3 other = graph.getNode(edge.opposite(node.getNode())).getPosition();
      double distance = node.getPosition().distanceTo(other);
      // Clamping to MIN_DISTANCE keeps the divisor below from being zero.
      double length = Math.max(graph.getEdge(edge).getPreferredLength(), MIN_DISTANCE);
      if (distance > length) {
        Point3 pull = new Point3();
        other.differenceInto(node.getPosition(), pull);
        // The pull's size is (distance - length) / length: a neighbour at 15 on an edge of length
        // 10 gives 0.5.
        pull.scale((distance - length) / (length * distance));
        result.add(pull);
      }
    }
    return result;
  }
}
