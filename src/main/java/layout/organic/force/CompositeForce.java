/*
 * Sums the forces from a per-node list chosen by getForces into the caller's target, which is
 * added to rather than cleared.
 */
package layout.organic.force;

import java.util.List;

abstract class CompositeForce implements Force {
  public Vector3 applyForce(LayoutNode node, LayoutState state, MutableVector3 target) {
    boolean enableBailOut = LayoutSettings.bailOut;
    List forces = getForces(node, state);
    if (forces == null || forces.isEmpty()) {
      return target;
    }
    MutableVector3 buffer = new Point3();
    for (int i = 0; i < forces.size(); i++) {
      Force model = (Force) forces.get(i);
      // The single buffer is shared by every force in the list, so it is zeroed before each one.
      buffer.setZero();
      if(enableBailOut){
        return target;
      }
      target.add(model.applyForce(node, state, buffer));
    }
    return target;
  }

  protected abstract List getForces(LayoutNode node, LayoutState state);

}
