/*
 * Ordered pair of ForceModel values compared by value, so (a, b) differs from (b, a).
 */
package polyline.routing;

class PortPair {
  private ForceModel first;
  private ForceModel second;

  PortPair(ForceModel first, ForceModel second) {
    this.first = first;
    this.second = second;
  }

  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof PortPair)) return false;
    PortPair other = (PortPair)o;
    // Any null member makes the pair equal only to itself.
    return
      this.first != null && this.second != null &&
      other.first != null && other.second != null &&
      this.first.equals(other.first) &&
      this.second.equals(other.second);
  }

  public int hashCode() {
    // Null members fall back to the identity hash, which matches the identity-only equality in
    // that case.
    return
    31 * (this.first != null ? this.first.hashCode() : super.hashCode()) +
      (this.second != null ? this.second.hashCode() : super.hashCode());
  }

}
