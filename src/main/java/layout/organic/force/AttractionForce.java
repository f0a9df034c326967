package layout.organic.force;

final class AttractionForce implements Force {

  private int exponent = 1;

  public int getExponent() {
    return exponent;
  }

  public void setExponent(final int i) {
    this.exponent = i;
  }

  public Vector3 applyForce(final LayoutNode node, final LayoutState stage,
      final MutableVector3 result) {
    final LayoutNode parent = node.getParent();
    if (parent == null || parent.isInactive()) {
      return result;
    }
    final Vector3 myPos = node.getPosition();
    final Vector3 parentPos = parent.getPosition();
    final double dx = parentPos.getX() - myPos.getX();
    final double dy = parentPos.getY() - myPos.getY();
    final double dz = parentPos.getZ() - myPos.getZ();
    final double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
    // k is the distance beyond half the parent's base size; inside that radius there is no pull.
    double k = len - parent.getBaseSize() * 0.5;
    if (k < MIN_DISTANCE) {
      return result;
    }
    // A zero base size would divide by zero, so s falls back to 0.001.
    final double s = parent.getBaseSize() * 0.5 == 0 ? MIN_DISTANCE : parent.getBaseSize() * 0.5;
    // with the flag set, every exponent takes the general power form
    switch (Flags.enabled ? 0 : exponent) {
    case 1:
      k /= s * len;
      break;
    case 2:
      k = k * k / (s * s * len);
      break;
    default:
      k = MathUtil.pow(k / s, exponent);
      k /= len;
    }
    // A grown parent pulls harder, by the square root of radius over base size (2 * s, so a zero
    // base size takes the same fallback).
    if (parent.getRadius() > parent.getBaseSize()) {
      // parent increased size
      k *= Math.sqrt(parent.getRadius() / (2 * s));
    }
    result.addSecondary(dx * k, dy * k, dz * k);
    return result;
  }
}
