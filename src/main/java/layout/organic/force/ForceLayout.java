package layout.organic.force;

/** A force model with the strength and exponent of its inverse-power law. */
class ForceLayout {
  private final ForceModel2 forceModel;
  private final double strength;
  private final int exponent;

  ForceLayout(ForceModel2 forceModel, double strength, int exponent) {
    this.forceModel = forceModel;
    this.strength = strength;
    this.exponent = exponent;
  }

  static ForceModel2 getForceModel(ForceLayout layout) {
    return layout.forceModel;
  }

  static double getStrength(ForceLayout layout) {
    return layout.strength;
  }

  static int getExponent(ForceLayout layout) {
    return layout.exponent;
  }
}
