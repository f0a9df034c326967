/*
 * Orders connectors by their port constraint: leading first, then centered, then all others. The
 * stored index plays no part in the comparison.
 */
package layout.tree;

import app.layout.Connector;
import diagram.layout.PortConstraint;

/**
 * Key that orders connectors by the side of their port constraint.
 */

final class NodeOrderKey implements Comparable{

  Connector node;
  int index;


    public int compareTo(final Object obj) {
      final NodeOrderKey key = (NodeOrderKey)obj;

      final PortConstraint constraint = node.getConstraint();
      final PortConstraint constraint2 = key.node.getConstraint();

      // Each constraint maps to -1, 0 or 1 and the difference is returned, so comparing leading
      // against other gives -1 - 1 = -2.
      return (constraint.isLeading() ? -1: constraint.isCentered() ? 0 : 1) -
          (constraint2.isLeading() ? -1 : constraint2.isCentered() ? 0 : 1) ;
    }

    private NodeOrderKey(final Connector node, final int index){
   this.node = node;
   this.index = index;
 }
}
