/*
 * Contract for one force term: applyForce writes a node's contribution into result and returns a
 * vector.
 */
package layout.organic.force;

public interface Force {
    /**
     * NeighborRepulsion and SpacingForce skip a pair whose distance is below this value.
     */
    double MIN_DISTANCE = 0.001;

    Vector3 applyForce(LayoutNode node, LayoutState context, MutableVector3 result);
}
