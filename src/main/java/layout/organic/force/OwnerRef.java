package layout.organic.force;

/** Data keys of a layout's owner. */
final class OwnerRef {
  /** Graph data: the selected nodes, a map released after the run. */
  static final Object SELECTION_KEY = "OwnerRef.SELECTION_KEY";

  /**
   * Holds only keys and is not instantiated.
   */
  private OwnerRef() {
  }
}
