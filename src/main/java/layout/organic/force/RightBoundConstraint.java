/*
 * Binds a node's x coordinate to limits gathered from other nodes: lower nodes raise the minimum
 * and upper nodes lower the maximum.
 */
package layout.organic.force;

import app.geom.Bounds;

/**
 * Constrains a node's x coordinate, for a column line. Column insets move the bounds inward, and a
 * null inset counts as 0.
 */
final class RightBoundConstraint extends AbstractConstraint {
  final Bounds startSource;
  final Bounds endSource;

  private RightBoundConstraint(DefaultLayoutNode layout, int index, Bounds startSource, Bounds endSource){
    super(layout, index);
    this.endSource = endSource;
    this.startSource = startSource;
  }

  public double getValue() {
    return getLayout().getX();
  }

  public void setValue(double value) {
    getLayout().setX(value);
  }

  public double getStartOffset() {
    return (startSource == null) ? 0.0 : startSource.getLeft();
  }

  public double getEndOffset() {
    return (endSource == null) ? 0.0 : endSource.getRight();
  }

  public void addLowerNode(LayoutNode node) {
    // Only unit-scaled nodes move the bound, and Math.max lets it only rise: with a start offset
    // of 5, nodes with minimum x 10 and then 8 leave lowerBound at 15.
    if (OrganicLayoutConfigurator.isUnitScaledNode(node)) {
      lowerBound = Math.max(lowerBound, node.getMinX() + getStartOffset());
    }
    incoming.add(node);
  }

  public void addUpperNode(LayoutNode node) {
    // This is the mirror case: maximum x minus the end offset, kept by Math.min so the bound only
    // falls.
    if (OrganicLayoutConfigurator.isUnitScaledNode(node)) {
      upperBound = Math.min(upperBound, node.getMaxX() - getEndOffset());
    }
    outgoing.add(node);
  }

  RightBoundConstraint(DefaultLayoutNode layout, int index, Bounds startSource, Bounds endSource, NodeOrderComparator nodeOrderComparator) {
    this(layout, index, startSource, endSource);
  }
}
