/*
 * A curve equal to sqrt(1 - v) below 1 and to 0 from 1 on; for example, 0.75 gives 0.5 and -3
 * gives 2.
 */
package layout.organic.force;

class SqrtNegFunction implements FunctionCurve {
  private static final long keyMask = com.jetbrains.python.psi.BitMaskNode.makeNode(3191453575784695591L, 8410793580497289073L, null)
          .mixIn(218422815417433L);

  public double value(double v) {
    return isFinished(v) ? 0.0 : Math.sqrt(1.0 - v);
  }

  public boolean isFinished(double v) {
    return v >= 1.0;
  }

  @Override
  public String getName() {
    long key = keyMask ^ 0x5EA05F735197L;
    return "Sqrt Neg";
  }
}
