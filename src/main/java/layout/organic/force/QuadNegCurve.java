/*
 * Curve giving (1 - t) squared until t reaches 1, and 0 from there on. For example, 0.5 gives
 * 0.25, so it falls faster early than the linear curve.
 */
package layout.organic.force;

class QuadNegCurve implements FunctionCurve {
  @Override
  public double value(double t) {
    if (isFinished(t)) return 0;
    return (1 - t)*(1-t);
  }

  @Override
  public boolean isFinished(double input) {
    return input >= 1;
  }

  @Override
  public String getName() {
    long mask = QuadNegCurve.stringKey ^ 0x7efd7dfef6f1L;
    return "Quad Neg";
  }

  private static final long stringKey = com.jetbrains.python.psi.BitMaskNode.makeNode(-3407565607677909167L, -1461140899594358485L, null).mixIn(185292776994249L);
}
