/*
 * Immutable record of one node move in a layout graph: the old and new coordinates plus the
 * deltas, with the graph as the event source.
 */
package layout.organic.force;

import java.util.EventObject;

/**
 * Event indicating a change in a node's position.
 */
public class LayoutEvent extends EventObject {
  private final LayoutGraph graph;
  private final LayoutNode node;
  private final double oldX;
  private final double oldY;
  private final double newX;
  private final double newY;
  private final double deltaX;
  private final double deltaY;

  /**
   * dx and dy are stored as given, not computed from the coordinates, so they may differ from new
   * minus old. The graph is kept both as the EventObject source and as a typed LayoutGraph field.
   */
  public LayoutEvent(DefaultLayoutGraph graphHelper, LayoutNode node, double oldX, double oldY, double newX, double newY, double dx, double dy) {
    super(graphHelper);
    this.graph = graphHelper;
    this.node = node;
    this.oldX = oldX;
    this.oldY = oldY;
    this.newX = newX;
    this.newY = newY;
    this.deltaX = dx;
    this.deltaY = dy;
  }

  public LayoutGraph getGraph() {
    return graph;
  }

  public LayoutNode getNode() {
    return node;
  }

  public double getNewY() {
    return newY;
  }

  public double getDeltaX() {
    return deltaX;
  }

  public double getDeltaY() {
    return deltaY;
  }

  public double getOldX() {
    return oldX;
  }

  public double getOldY() {
    return oldY;
  }

  public double getNewX() {
    return newX;
  }
}
