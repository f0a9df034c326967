package layout.organic.force;

import app.geom.Bounds;

/**
 * Constrains a node's y coordinate. Row insets move the bounds inward, and a null inset counts as
 * 0.
 */
final class RightBoundConstraint extends AbstractConstraint {
  final Bounds startSource;
  final Bounds endSource;

  private RightBoundConstraint(LayoutNode2 layout, int index, Bounds startSource, Bounds endSource){
    super(layout, index);
    this.endSource = endSource;
    this.startSource = startSource;
  }

  public double getValue() {
    return getLayout().getY();
  }

  public void setValue(double value) {
    getLayout().setY(value);
  }

  public double getStartOffset() {
    return (startSource == null) ? 0.0 : startSource.getTop();
  }

  public double getEndOffset() {
    return (endSource == null) ? 0.0 : endSource.getBottom();
  }

  /**
   * Only unit-scaled nodes tighten the bound, but every node is recorded as incoming. For example,
   * minY 40 with top inset 5 raises the lower bound to at least 45.
   */
  public void addLowerNode(LayoutNode node) {
    if (OrganicLayoutConfigurator.isUnitScaledNode(node)) {
      lowerBound = Math.max(lowerBound, node.getMinY() + getStartOffset());
    }
    incoming.add(node);
  }

  /**
   * The upper bound is maxY minus the bottom inset. For example, maxY 300 with inset 10 caps the
   * value at 290 or lower.
   */
  public void addUpperNode(LayoutNode node) {
    if (OrganicLayoutConfigurator.isUnitScaledNode(node)) {
      upperBound = Math.min(upperBound, node.getMaxY() - getEndOffset());
    }
    outgoing.add(node);
  }

  /**
   * The comparator is accepted but not stored.
   */
  RightBoundConstraint(LayoutNode2 layout, int index, Bounds startSource, Bounds endSource, NodeOrderComparator nodeOrderComparator) {
    this(layout, index, startSource, endSource);
  }
}
