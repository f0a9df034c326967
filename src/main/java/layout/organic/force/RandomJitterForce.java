package layout.organic.force;

/** A unit push in a random direction from the run's seeded random source. */
class RandomJitterForce implements Force {
  public Vector3 applyForce(LayoutNode node, LayoutState state, MutableVector3 result) {
    double angle = state.getRandom().nextDouble() * 2 * Math.PI;
    // Always length 1 and in the x-y plane; z is never pushed.
    result.add(Math.cos(angle), Math.sin(angle), 0);
    return result;
  }
}
