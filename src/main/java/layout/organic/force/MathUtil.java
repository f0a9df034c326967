/*
 * Wrappers over Math.pow; the int overload widens the exponent and delegates.
 */
package layout.organic.force;

/** Powers for the force laws. */
final class MathUtil {
  private MathUtil() {
  }

  static double pow(double base, double exponent) {
    return Math.pow(base, exponent);
  }

  static double power(double base, int exponent) {
    return pow(base, exponent);
  }
}
