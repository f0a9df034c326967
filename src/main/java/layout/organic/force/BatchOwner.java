package layout.organic.force;

/** Owns a batch of moves made for a step-by-step runner. */
class BatchOwner {
  private final GraphUtil target;

  BatchOwner(GraphUtil target) {
    this.target = target;
  }

  /**
   * The target is final and is read through the owner; it is never replaced.
   */
  static GraphUtil getTarget(BatchOwner owner) {
    return owner.target;
  }
}
