package layout.organic.force;

/** The parameter type of a package-private constructor. */
final class SyntheticMarker {
  /**
   * The private constructor keeps any other class from making an instance.
   */
  private SyntheticMarker() {
  }
}
