/*
 * Curve that falls linearly from 1 at t = 0 to 0 at t = 1 and stays 0 beyond. For example, 0.25
 * gives 0.75, and a negative t gives a value above 1.
 */
package layout.organic.force;

class LinearNegCurve implements FunctionCurve {
  @Override
  public double value(double t) {
    if (isFinished(t)) return 0;
    return 1 - t;
  }

  @Override
  public String getName() {
    long mask = stringKey ^ 0x299e548609bfL;
    return "Linear Neg";
  }

  @Override
  public boolean isFinished(double input) {
    return input >= 1;
  }

  private static final long stringKey = com.jetbrains.python.psi.BitMaskNode.makeNode(-7227489841803197000L, 1044042105137410335L, null).mixIn(50609944450245L);
}
