/*
 * Wraps a graph edge for the force layout. The constructor looks up both endpoint layout nodes in
 * the owning DefaultLayoutGraph, and the preferred width starts at 50 and can be changed later.
 * getTotalLength adds both endpoint radii to that width. getDistance measures how far apart the
 * endpoint positions are now, using one reused scratch vector that each call overwrites.
 */
package layout.organic.force;

import app.graph.Edge;
import app.graph.Node;

public class EdgeItem implements LayoutEdge, NodeHandle {
  private double width;
  private Edge edge;
  private DefaultLayoutNode sourceItem;
  private DefaultLayoutNode targetItem;
  private MutableVector3 scratch;
  private final DefaultLayoutGraph graph;

  EdgeItem(DefaultLayoutGraph graph, Edge e) {
    this.graph = graph;
    width = 50f;
    scratch = new Point3();
    edge = e;
    sourceItem = graph.getLayoutNode(e.source());
    targetItem = graph.getLayoutNode(e.target());
  }

  public double getWidth() {
    return width;
  }

  public double getTotalLength() {
    // Example: radii 20 and 30 with the default width 50 give 100.
    return sourceItem.getRadius() + targetItem.getRadius() + width;
  }

  public void setWidth(double w) {
    width = w;
  }

  public Edge getEdge() {
    return edge;
  }

  public Node getSourceId() {
    return edge.source();
  }

  public Node getTargetId() {
    return edge.target();
  }

  DefaultLayoutNode getSourceItem() {
    return sourceItem;
  }

  DefaultLayoutNode getTargetItem() {
    return targetItem;
  }

  public LayoutNode getSourceBounds() {
    return sourceItem;
  }

  public LayoutNode getTargetBounds() {
    return targetItem;
  }

  public double getDistance() {
    sourceItem.getPosition().subtract(targetItem.getPosition(), scratch);
    return Math.abs(scratch.getMagnitude());
  }
}
