/*
 * A read-only view of one node for force calculations: its position, velocity, extents, margin,
 * parent and state flags, plus the graph Node it stands for.
 */
package layout.organic.force;

import app.graph.Node;

public interface LayoutNode {
  Vector3 getPosition();
  /** The centre of the node. */
  double getX();
  double getY();
  double getZ();
  double getLeft();
  double getTop();
  double getBaseSize();
  boolean isInactive();
  boolean isIgnored();

  double getWidth();

  double getHeight();

  double getWeight();

  double getSize();

  double getMass();

  double getSpan();

  Vector3 getVelocity();

  double getRadius();

  double getMargin();

  double getInset();

  double getMaxY();

  double getMaxX();

  Node getNode();

  boolean isFixed();

  /**
   * ForceModel compares parents by identity and applies crossMode and weight to edges whose ends
   * differ.
   */
  LayoutNode getParent();

  double getMinY();

  double getMinX();

  boolean isDummy();

  boolean isSelected();

  boolean isPinned();

  boolean isVisible();
}
