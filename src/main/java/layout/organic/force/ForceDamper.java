package layout.organic.force;

/** Turns the force on a node into its velocity for the next move. */
interface ForceDamper {
  /**
   * Callers read the damped velocity from the node, not from result.
   */
  void applyDamping(DefaultLayoutNode node, LayoutState state, MutableVector3 result);
}
