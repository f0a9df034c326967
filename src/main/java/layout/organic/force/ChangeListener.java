package layout.organic.force;

/** Told of each move of a node. */
interface ChangeListener {
  /**
   * Called for each move of a node, with an event describing that move.
   */
  void onChange(LayoutEvent event);
}
