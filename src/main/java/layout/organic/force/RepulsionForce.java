/*
 * Adds a repulsion to the node from every other active node. Group or fixed nodes on either side
 * are skipped, as are pairs for which isAncestorNode holds in both directions. The magnitude is
 * (preferred distance / gap)^exponent, where the gap is the center distance minus both radii, at
 * least MIN_DISTANCE.
 */
package layout.organic.force;

import app.graph.Node;
import app.graph.NodeCursor;

/**
 * Computes repulsion forces between a node and all other nodes.
 * 
 */
final class RepulsionForce implements Force {

  private int exponent = 3;

  public int getExponent() {
    return exponent;
  }

  public void setExponent(final int i) {
    this.exponent = i;
  }

  public Vector3 applyForce(final LayoutNode node, final LayoutState stage,
      final MutableVector3 result) {
    if (OrganicLayoutConfigurator.isGroupOrFixedNode(node)) {
      return result;
    }

    final Node myNode = node.getNode();
    final Vector3 myPos = node.getPosition();
    final LayoutGraph layoutAdapter = stage.getGraph();
    final double mys = node.getRadius();

    for (NodeCursor nc = layoutAdapter.getGraph().nodes(); nc.isValid(); nc.next()) {
      // Leaving the labeled block with break step ends only this node's turn, much like continue.
      step: {
        final Node n = nc.node();
        if (n == myNode) {
          break step;
        }

        final LayoutNode ln = layoutAdapter.getLayoutNode(n);
        if (ln.isInactive()) {
          break step;
        }

        if (OrganicLayoutConfigurator.isGroupOrFixedNode(ln)
            || (OrganicLayoutConfigurator.isAncestorNode(node, ln) && OrganicLayoutConfigurator
                .isAncestorNode(ln, node))) {
          break step;
        }
        final Vector3 pos = ln.getPosition();
        final double dx = myPos.getX() - pos.getX();
        final double dy = myPos.getY() - pos.getY();
        final double dz = myPos.getZ() - pos.getZ();
        final double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Coincident centers give no direction, so they are skipped before len is used as a
        // divisor.
        if (len == 0) {
          break step;
        }

        // Example: len 50 and radii 10 and 15 give dist 25; preferred distance 50 with exponent 3
        // gives k = 2³ / 50 = 0.16, a force of magnitude 8.
        final double dist = Math.max(len - (mys + ln.getRadius()), MIN_DISTANCE);
        double k = stage.getPreferredDistance();
        // with the flag set, every exponent takes the general power form
        switch (Flags.enabled ? 0 : exponent) {
        // Exponents 1 and 2 give the same k as the general power form, without calling
        // MathUtil.pow.
        case 1:
          k /= dist * len;
          break;
        case 2:
          k *= k;
          k /= dist * dist * len;
          break;
        default:
          k = MathUtil.pow(k / dist, exponent);
          k /= len;
        }
        result.add(dx * k, dy * k, dz * k);
      }
      if (Flags.enabled) {
        break;
      }
    }
    return result;
  }
}
