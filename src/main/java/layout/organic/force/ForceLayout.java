package layout.organic.force;

/** A force model with the strength and exponent of its inverse-power law. */
class ForceLayout {
  private final Force forceModel;
  private final double strength;
  private final int exponent;

  ForceLayout(Force forceModel, double strength, int exponent) {
    this.forceModel = forceModel;
    this.strength = strength;
    this.exponent = exponent;
  }

  /**
   * The fields are set once in the constructor; these static readers only return them.
   */
  static Force getForceModel(ForceLayout layout) {
    return layout.forceModel;
  }

  static double getStrength(ForceLayout layout) {
    return layout.strength;
  }

  static int getExponent(ForceLayout layout) {
    return layout.exponent;
  }
}
