/*
 * A curve that stays at 0 up to 0.5 and then rises linearly to 1 at 1; for example, 0.75 maps to
 * 0.5.
 */
package layout.organic.force;

class LinearHalfFunction implements FunctionCurve {
  private static final long keyMask = com.jetbrains.python.psi.BitMaskNode.makeNode(-7743763675179934959L, -2585544821766156967L, null)
          .mixIn(143779941152761L);

  public double value(double value) {
    return this.isFinished(value) ? 0.0: (2.0 * value - 1.0);
  }

  public boolean isFinished(double value) {
    return value <= 0.5;
  }

  public String getName() {
    long key = keyMask ^ 0x4917FA877095L;
    return "Linear 0.5";
  }
}
