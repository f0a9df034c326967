/*
 * Immutable value holding a bit set of placement flags, a derived rank and a reversed marker.
 */
package polyline.routing;

class NodeFlags {
  static final byte FLAG_CHAIN = 1 << 5;
  static final byte FLAG_LEFT = 1;
  static final byte FLAG_RIGHT = 1 << 1;
  static final byte FLAG_TOP = 1 << 2;
  static final byte FLAG_BOTTOM = 1 << 3;
  static final byte FLAG_CENTER = 1 << 4;

  private final double value;
  private final byte flags;
  private final int rank;
  private final boolean reversed;

  NodeFlags(double value, byte flags, boolean reverse) {
    this.value = value;
    this.flags = flags;
    // Precedence is chain -1000, center 16, bottom 15, top 10, else 0. Left and right never affect
    // rank, so TOP|BOTTOM (12) gives 15.
    this.rank = hasChain() ? -1000 :
      (hasCenter() ? 16 : (hasBottom() ? 15 : (hasTop() ? 10 : 0)));
    this.reversed = reverse;
  }

  public boolean hasChain() {
    return (flags & FLAG_CHAIN) != 0;
  }

  public boolean hasLeft() {
    return (flags & FLAG_LEFT) != 0;
  }

  public boolean hasRight() {
    return (flags & FLAG_RIGHT) != 0;
  }

  public boolean hasTop() {
    return (flags & FLAG_TOP) != 0;
  }

  public boolean hasBottom() {
    return (flags & FLAG_BOTTOM) != 0;
  }

  public boolean hasCenter() {
    return (flags & FLAG_CENTER) != 0;
  }


  public int getRank() {
    return rank;
  }

  public boolean isReversed() {
    return reversed;
  }

  public double getValue() {
    return value;
  }

}
