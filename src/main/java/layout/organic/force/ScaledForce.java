package layout.organic.force;

/** Draws a node towards the centroid of the layout, the more the farther it is (in spring lengths). */
class ScaledForce implements Force {
  public Vector3 applyForce(LayoutNode node, LayoutState state, MutableVector3 result) {
    Point3 toCentre = new Point3();
    state.getGraph().getMetrics().differenceInto(node.getPosition(), toCentre);
    // The epsilon is floored so the scale stays finite. An offset of 100 with an epsilon of 50
    // gives 2.
    toCentre.scale(1.0 / Math.max(state.getEpsilon(), MIN_DISTANCE));
    result.add(toCentre);
    return result;
  }
}
