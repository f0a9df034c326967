package layout.organic.force;

/** Part of the grid layout data; it keeps the data it belongs to. */
class PowerLawForce {
  /**
   * Holds only the data it belongs to.
   */
  private final ForceLayoutData data;

  PowerLawForce(ForceLayoutData data) {
    this.data = data;
  }
}
