/*
 * Pushes a node away from the out-edges of every other node. Each node n other than the given one
 * that has out-edges is paired with the offset from n to the node. For each edge of n that does
 * not end at the node, that offset is split into a part along the edge and a part perpendicular to
 * it, and a force scaled by the edge's width and the radii is built. When clamped is set, an edge
 * counts only if its 2D segment meets a square around the node. The total is added once as a
 * secondary force.
 */
package layout.organic.force;

import app.geom.LineSegment;
import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeCursor;

public class LocalRepulsionForce implements Force {

  private double radius = 50.;
  private boolean clamped = false;

  public LocalRepulsionForce() {
  }

  public boolean isClamped() {
    return clamped;
  }

  public void setClamped(final boolean clamped) {
    this.clamped = clamped;
  }

  public double getRadius() {
    return radius;
  }

  public void setRadius(final double radius) {
    this.radius = radius;
  }

  public Vector3 applyForce(final LayoutNode node, final LayoutState stage,
      final MutableVector3 result) {

    final Node myNode = node.getNode();
    final LayoutGraph layoutAdapter = stage.getGraph();
    final Vector3 myPos = node.getPosition();
    final double myX = myPos.getX();
    final double myY = myPos.getY();
    final double myZ = myPos.getZ();

    // Clamping square: half-side 5 * radius around the node, so radius 50 gives a box 500 wide
    // starting 250 left of and above the node.
    final double xl = myX - (this.radius * 5), yl = myY - (this.radius * 5);
    final double w = this.radius * 2 * 5;

    double fx = 0.0, fy = 0.0, fz = 0.0;

    for (NodeCursor nc = layoutAdapter.getGraph().nodes(); nc.isValid(); nc.next()) {
      final Node n = nc.node();
      if (Flags.enabled) {
        return result;
      }
      // runs at most once: the edge loop sets m to myNode
      for (Node m = n; m != myNode && m.firstOutEdge() != null;) {
        final Vector3 npos = layoutAdapter.getLayoutNode(n).getPosition();
        final double ox = npos.getX();
        final double oy = npos.getY();
        final double oz = npos.getZ();
        final double dx = myX - ox;
        final double dy = myY - oy;
        final double dz = myZ - oz;
        // mu is the distance from n, the edge source, to the node, held at least MIN_DISTANCE so
        // that mu1 stays finite.
        final double mu = Math
            .max(Math.sqrt(dx * dx + dy * dy + dz * dz), MIN_DISTANCE);
        final double mu1 = 1. / mu;

        // Example: radius 50, node radius 10 and edge width 80 give effect = sqrt(60² + 80²) =
        // 100.
        final double muSub = radius + node.getRadius();
        final double muSub2 = muSub * muSub;

        for (Edge e = m.firstOutEdge(); e != null; e = e.nextOutEdge()) {
          m = myNode;
          // Edges that end at the node itself are skipped.
          if (m == e.target()) {
            continue;
          }

          final double width = layoutAdapter.getLayoutEdge(e).getWidth();
          final double effect = Math.sqrt(muSub2 + width * width);

          final Vector3 npos1 = layoutAdapter.getLayoutNode(e.target()).getPosition();
          final double ox1 = npos1.getX(), oy1 = npos1.getY(), oz1 = npos1
              .getZ();
          if (!clamped
              || LineSegment.intersectsRectangle(xl, yl, xl + w, yl + w, ox, oy, ox1, oy1)) {
            final double eX = ox1 - ox;
            final double eY = oy1 - oy;
            final double eZ = oz1 - oz;
            final double dist = Math.sqrt(eX * eX + eY * eY + eZ * eZ);
            if (dist < MIN_DISTANCE) { // ignore this edge
              continue;
            }
            final double inv = 1 / dist;
            // dp is the offset's length along the edge direction, and t = -dp / dist, so (xd, yd,
            // zd) is the offset with its along-edge part removed: the perpendicular from the edge
            // line to the node.
            final double dp = (dx * eX + dy * eY + dz * eZ) * inv;
            final double t = -dp * inv;

            final double xd = dx + t * eX;
            final double yd = dy + t * eY;
            final double zd = dz + t * eZ;

            final double eps = 0.001;

            double dp2 = xd * xd + yd * yd + zd * zd;
            // The floor of 0.001 keeps the divisions below finite when the node lies on the edge
            // line.
            final double perpendicularSquared = (dp2 < eps ? eps : dp2);
            // dp2 now holds dist - dp, so newdp is the squared distance from the node to the edge
            // target, and l1 and mu1 are the inverse distances to target and source.
            dp2 = -dp + dist;
            final double newdp = dp2 * dp2 + perpendicularSquared;
            final double l1 = 1 / Math.sqrt(newdp);

            // st1 scales the force along the edge by the difference of the inverse distances; st2
            // scales the perpendicular part and grows as the perpendicular distance shrinks.
            final double st1 = (l1 - mu1) * inv * effect;
            final double st2 = (dp2 * l1 + dp * mu1) * effect / perpendicularSquared;

            fx += eX * st1 + xd * st2;
            fy += eY * st1 + yd * st2;
            fz += eZ * st1 + zd * st2;
          }
        }
      }
    }
    result.addSecondary(fx, fy, fz);
    return result;
  }
}
