/*
 * Builds routing bounds for a pair of placements: bound 0 spans the source's left-top to
 * right-bottom corners and bound 1 spans the target's. The target becomes the node whose range the
 * inherited methods set.
 */
package layout.tree;

import app.geom.DiagramPoint;

class RoutingPairBounds extends RoutingBoundsBase {
   
   
    RoutingPairBounds(final PlacementNode source, final PlacementNode target) {
      super(target);
      
      RoutingBound sourceBound = new RoutingBound();
      sourceBound.addPoint(new DiagramPoint(
        source.getLeft(), source.getTop()));
      sourceBound.addPoint(new DiagramPoint(
        source.getRight(), source.getBottom()));
      addBound(sourceBound);
      
      RoutingBound targetBound = new RoutingBound();
      targetBound.addPoint(new DiagramPoint(
          target.getLeft(), target.getTop()));
        targetBound.addPoint(new DiagramPoint(
            target.getRight(), target.getBottom()));
      addBound(targetBound);
      
    }
    

   /**
    * Creates an instance without a context node.
    */
  RoutingPairBounds() {
    // Has no context and no bounds, so the index-based methods have nothing to read.
    super(null);
   }
}
