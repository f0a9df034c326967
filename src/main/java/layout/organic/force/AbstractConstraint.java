/*
 * Holds one node's coordinate along an axis chosen by a subclass, together with a lower and an
 * upper bound that start fully open. Subclasses read and write the value and supply the start and
 * end offsets. Their addLowerNode and addUpperNode calls narrow the bounds and record each node in
 * the incoming or outgoing polyline.
 */
package layout.organic.force;

import app.graph.Polyline;

abstract class AbstractConstraint {
  protected final DefaultLayoutNode layout;
  protected final Polyline incoming;
  protected final Polyline outgoing;
  protected int index;
  protected double lowerBound;
  protected double upperBound;

  AbstractConstraint(DefaultLayoutNode layout, int index) {
    this.layout = layout;
    this.index = index;
    // The bounds start at -Double.MAX_VALUE and Double.MAX_VALUE, so any finite value passes
    // isWithinBounds until a subclass narrows them.
    this.lowerBound = -Double.MAX_VALUE;
    this.incoming = new Polyline();
    this.upperBound = Double.MAX_VALUE;
    this.outgoing = new Polyline();
  }

  public int getIndex() {
    return index;
  }

  public boolean isWithinBounds() {
    double value = getValue();
    return value >= lowerBound && value <= upperBound;
  }

  public DefaultLayoutNode getLayout() {
    return layout;
  }

  /**
   * Pins the value into [lowerBound, upperBound] without writing it back: with bounds 15 and 40, a
   * value of 50 gives 40.
   */
  public double getClampedValue() {
    double value = this.getValue();
    if (value < lowerBound) {
      return lowerBound;
    } else if (value > upperBound) {
      return upperBound;
    } else {
      return value;
    }
  }

  public boolean isValid() {
    return isWithinBounds();
  }

  public double getPosition() {
    return getValue();
  }

  public double getLeadingExtent() {
    return getStartOffset();
  }

  public double getSpaceBefore() {
    return getStartOffset();
  }

  public double getTrailingExtent() {
    return getEndOffset();
  }

  public double getSpaceAfter() {
    return getEndOffset();
  }

  public abstract double getValue();

  public abstract void setValue(double value);

  public abstract double getStartOffset();

  public abstract double getEndOffset();

  public Polyline getIncoming() {
    return incoming;
  }

  public Polyline getOutgoing() {
    return outgoing;
  }

  public abstract void addLowerNode(LayoutNode node);

  public abstract void addUpperNode(LayoutNode node);
}
