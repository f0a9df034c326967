/*
 * Moves the master node so its span is centered on the combined span of intervals built from the
 * coordinates of its group root's out-edge targets. The intervals are measured along the side
 * taken from the master's node constraint, and the result is stored as the master's new up extent.
 */
package layout.tree;

import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutGraph;

import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Centers the master node over the end ports of the out-edges of its root.
 */
class CenteredAlignment extends LayoutStyle {
    @Override
   protected void layoutNodes(final PlacementNode master, final List nodes, final Rectangle2D bbox, final double upExtent) {
      final NodeConstraint nc = master.getNodeConstraint();
      double minEndPort = Double.MAX_VALUE;
      double maxEndPort = -Double.MAX_VALUE;
      final Node root = master.getGroup().getRoot();
      final LayoutGraph graph = (LayoutGraph) root.getGraph();
      final NodeMetrics metrics = master.getMetrics();
      for (Edge e = root.firstOutEdge(); e != null;) {
         final Node neighbor = e.target();
         final Interval neighborInterval = new Interval(NodeConstraint.sideOf(nc), graph.getCoordinate(neighbor));
         double neighborMin = neighborInterval.getStart();
         double neighborMax = neighborMin + neighborInterval.getLength();
         if (neighborMin < minEndPort) {
            minEndPort = neighborMin;
         }
         if (neighborMax > maxEndPort) {
            maxEndPort = neighborMax;
         }
         e = e.nextOutEdge();
      }
      final double uncenteredUpExtent = metrics.getUpExtent();
      final double endPortCenter = (minEndPort + maxEndPort) * 0.5;
      final double upOffset = -metrics.getMinUp();
      // Example: target intervals [0,10] and [30,50] give a center of 25; with an up extent of 20
      // and a minimum up of -5, the new up extent is 5 + 25 - 10 = 20. Without out-edges the two
      // bounds stay at plus and minus MAX_VALUE, which add to a center of 0.
      final double newUpExtent = upOffset + (endPortCenter - uncenteredUpExtent * 0.5);
      master.setUpExtent(newUpExtent);
   }

}
