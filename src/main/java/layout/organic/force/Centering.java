/*
 * Fits node positions into a fixed rectangle. apply selects, through NodeSetHelper, the nodes
 * whose fraction is exactly 1, runs fitToBounds, and then restores the earlier selection.
 * fitToBounds stops if the graph is empty or a single node is larger than the rectangle. Otherwise
 * it works out separate x and y shrink factors, scales positions about the center of their
 * bounding box, and shifts the nodes so that box is centered in the rectangle when it lies
 * outside. Bounding boxes come from node positions only, not from node sizes.
 */
package layout.organic.force;

import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.GraphData;
import app.util.NodeSetHelper;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Layout callback that fits a graph into
 * a specific bounding box.
 */
public class Centering implements LayoutCallback {
  /**
   * Target rectangle. fitToBounds reads its width, height, center and contains test, and never
   * changes it.
   */
  private Rectangle2D.Double bounds;

  public Centering(Rectangle2D.Double bounds) {
    this.bounds = bounds;
  }

  /**
   * The selection is set before fitting and restored after it, so it is in effect for the whole of
   * fitToBounds.
   */
  @Override
  public void apply(LayoutState state, DefaultLayoutGraph layoutGraph) {
    boolean flag = Flags.enabled;

    // select all nodes of weight 1 while fitting
    GraphData graph = layoutGraph.getGraph();
    NodeSetHelper helper = new NodeSetHelper(graph);
    NodeList leaves = new NodeList();
    for(NodeCursor nc = graph.getNodeCursor(); nc.ok(); nc.next()) {
      Node n = nc.current();
      if(flag) return;

      DefaultLayoutNode node = layoutGraph.getLayoutNode(n);
      if(node.getFraction() == 1) {
        leaves.add(n);
      }

      if(flag) break;
    }

    helper.select(leaves);

    fitToBounds(state, layoutGraph);

    // restore selection state again
    helper.restore();
  }

  void fitToBounds(LayoutState state, DefaultLayoutGraph layoutGraph) {
    boolean flag = Flags.enabled;
    GraphData graph = layoutGraph.getGraph();

    // check if there is something to fit
    // and if single nodes even fit inside the bounds
    if(graph.getNodeCount() == 0) return;
    // Returning here leaves every position unchanged, since no scale factor could fit a node that
    // is wider or taller than the rectangle.
    for(NodeCursor nodes = graph.getNodeCursor(); nodes.ok(); nodes.next()) {
      DefaultLayoutNode node = layoutGraph.getLayoutNode(nodes.current());
      if(node.getWidth() > bounds.getWidth() || node.getHeight() > bounds.getHeight()) return;
      if(flag) break;
    }

    // compute bounding box of current graph
    Rectangle2D bb = computeBounds(state, layoutGraph);

    // first pass, determine the scaling vector
    double hw = bounds.getWidth() / 2.0;
    double hh = bounds.getHeight() / 2.0;
    // Both factors start at 1 and can only go down through Math.min, so this pass may shrink a
    // layout but never spread it out.
    double sx = 1, sy = 1;

    for(NodeCursor nodes = graph.getNodeCursor(); nodes.ok(); nodes.next()) {
      DefaultLayoutNode node = layoutGraph.getLayoutNode(nodes.current());
      // Example: a rectangle 200 wide gives hw 100, and a node 40 wide leaves hw2 80 for its
      // center. If that node sits 160 from the box center, 80 / 160 = 0.5, so sx becomes 0.5. With
      // a positive hw2, a node exactly on the center gives an infinite ratio and leaves sx
      // unchanged.
      double dx = Math.abs(bb.getCenterX()- node.getX());
      double dy = Math.abs(bb.getCenterY() - node.getY());
      double hw2 = hw - node.getWidth()/2.0;
      double hh2 = hh - node.getHeight()/2.0;

      // The x and y factors are found independently, so the layout may be squeezed more in one
      // direction than the other.
      sx = Math.min(sx, hw2/dx);
      sy = Math.min(sy, hh2/dy);
      if(flag) break;
    }

    // second pass, if scaling is required, set new positions centered around
    // bounding box center
    if(flag || sx < 1 || sy < 1) {
      scaleAround(state, layoutGraph, bb.getCenterX(), bb.getCenterY(), sx, sy);
    }

    // third pass, translate inside fit box exactly
    bb = computeBounds (state, layoutGraph);
    double dx = bounds.getCenterX() - bb.getCenterX();
    double dy = bounds.getCenterY() - bb.getCenterY();

    // A layout already inside the rectangle is not moved, even when it is off-center. The test
    // uses the position-only box from computeBounds.
    if(!bounds.contains(bb)) {
      for(NodeCursor nodes = graph.getNodeCursor(); nodes.ok(); nodes.next()) {
        DefaultLayoutNode node = layoutGraph.getLayoutNode(nodes.current());

        node.setX(node.getX()+dx);
        node.setY(node.getY() + dy);
        if(flag) break;
      }
    }
  }

  Rectangle2D computeBounds(LayoutState state, DefaultLayoutGraph layoutGraph) {
    boolean flag = Flags.enabled;
    double minX = Double.MAX_VALUE;
    double minY = Double.MAX_VALUE;

    // -Double.MAX_VALUE is the lowest finite double. Double.MIN_VALUE is the smallest positive
    // value and would not track maxima that are negative.
    double maxX = -Double.MAX_VALUE;
    double maxY = -Double.MAX_VALUE;
    for(NodeCursor nodes = layoutGraph.getGraph().getNodeCursor(); nodes.ok(); nodes.next()) {
      DefaultLayoutNode node = layoutGraph.getLayoutNode(nodes.current());

      minX = Math.min(minX, node.getX());
      minY = Math.min(minY, node.getY());
      maxX = Math.max(maxX, node.getX());
      maxY = Math.max(maxY, node.getY());

      if (flag) break;
    }

    return new Rectangle2D.Double(minX, minY, maxX-minX, maxY-minY);
  }

  void scaleAround(LayoutState state, DefaultLayoutGraph layoutGraph, double x0, double y0, double sx, double sy) {
    boolean flag = Flags.enabled;
    GraphData graph = layoutGraph.getGraph();

    AffineTransform transform = new AffineTransform();
    Point2D sourcePos = new Point2D.Double();

    // transform all node positions
    transform.translate(x0, y0);
    // Concatenated transforms apply last call first, so a point p maps to x0 + sx * (p - x0). With
    // x0 100, sx 0.5 and p 300, the result is 200.
    transform.scale(sx, sy);
    transform.translate(-x0, -y0);

    for(NodeCursor nodes = graph.getNodeCursor(); nodes.ok(); nodes.next()) {
      DefaultLayoutNode node = layoutGraph.getLayoutNode(nodes.current());

      sourcePos.setLocation(node.getX(), node.getY());
      transform.transform(sourcePos, sourcePos);

      node.setX(sourcePos.getX());
      node.setY(sourcePos.getY());

      if (flag) break;
    }
  }
}
