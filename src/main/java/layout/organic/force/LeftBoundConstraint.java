/*
 * Binds a node's y coordinate to limits gathered from other nodes: lower nodes raise the minimum
 * and upper nodes lower the maximum.
 */
package layout.organic.force;

import app.geom.Bounds;

/**
 * Constrains a node's y coordinate, for a row line. Row insets move the bounds inward, and a null
 * inset counts as 0.
 */
final class LeftBoundConstraint extends AbstractConstraint {
  private final Bounds startSource;
  private final Bounds endSource;

  private LeftBoundConstraint(DefaultLayoutNode layout, int index, Bounds startSource, Bounds endSource){
    super(layout, index);
    this.startSource = startSource;
    this.endSource = endSource;
  }

  public double getValue() {
    return layout.getY();
  }

  public void setValue(double value) {
    layout.setY(value);
  }

  public double getStartOffset() {
    return (startSource == null) ? 0.0 : startSource.getTop();
  }

  public double getEndOffset() {
    return (endSource == null) ? 0.0 : endSource.getBottom();
  }

  public void addLowerNode(LayoutNode node) {
    // Only unit-scaled nodes move the bound, and Math.max lets it only rise: with a start offset
    // of 5, nodes with minimum y 10 and then 8 leave lowerBound at 15.
    if (OrganicLayoutConfigurator.isUnitScaledNode(node)) {
      lowerBound = Math.max(lowerBound, node.getMinY() + getStartOffset());
    }
    incoming.add(node);
  }

  public void addUpperNode(LayoutNode node) {
    // This is the mirror case: maximum y minus the end offset, kept by Math.min so the bound only
    // falls.
    if (OrganicLayoutConfigurator.isUnitScaledNode(node)) {
      upperBound = Math.min(upperBound, node.getMaxY() - getEndOffset());
    }
    outgoing.add(node);
  }

  LeftBoundConstraint(DefaultLayoutNode layout, int index, Bounds startSource, Bounds endSource, NodeOrderComparator nodeOrderComparator) {
    this(layout, index, startSource, endSource);
  }
}
