package layout.organic.force;

class SqrtNegFunction implements FunctionCurve {
  private static final long keyMask = com.jetbrains.python.psi.c.a(3191453575784695591L, 8410793580497289073L, null)
          .a(218422815417433L);

  /**
   * Returns sqrt(1 - v) below the limit, so 0.75 maps to 0.5 and 0 maps to 1.
   */
  public double transform(double v) {
    return isBeyondLimit(v) ? 0.0 : Math.sqrt(1.0 - v);
  }

  /**
   * Cuts off at 1 or above so the square root is never taken of a negative number.
   */
  public boolean isBeyondLimit(double v) {
    return v >= 1.0;
  }

  @Override
  public String describe() {
    long key = keyMask ^ 0x5EA05F735197L;
    return "Sqrt Neg";
  }
}
