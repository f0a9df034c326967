package layout.organic.force;

/** Part of the grid layout data; it keeps the data it belongs to. */
class EdgePlacer {
  /**
   * Set only by the constructor.
   */
  private final ForceLayoutData data;

  EdgePlacer(ForceLayoutData data) {
    this.data = data;
  }
}
