/*
 * Registers grown node boxes as obstacles, then lists the nodes behind them per group. attach
 * inflates each node box by the global margin plus that node's own margins and adds it to the
 * settings with a NodeObstacle. visitGroup keeps the NodeObstacle nodes among the group's
 * obstacles, drops the excluded ones, and stores the rest under DataKeys.BEND_EDGES.
 */
package polyline.routing;

import app.geom.Box;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import graph.layout.Margins;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class EdgeObstacleBuilder extends AbstractLayoutProcessor {

  public void attach(LayoutContext context, Settings settings) {
    // Must run first, since getSettings below reads the settings stored here.
    super.attach(context, settings);
    final LayoutGraph graph = context.getGraph();
    double margin = context.getSettings().getMargin();
    // With no global margin and no node margins no obstacles are added here.
    if (margin > 0 || Margins.hasMargins(graph)) {
      Box grown;
      NodeCursor nc = graph.getNodes();
      while (nc.valid()) {
        Node node = nc.current();
        Box bounds = graph.getBox(node);
        Margins m = Margins.of(graph, node);
        if (margin > 0 || !Margins.NONE.equals(m)) {
          // For a box at x=10, y=20, width 30, height 40, margin 2, left 1, right 3, top and
          // bottom 0: x=7, y=18, width 38, height 44.
          grown  = new Box(
              bounds.getX() - margin - m.left,
              bounds.getY() - margin - m.top,
              bounds.getWidth() + 2 * margin + m.left + m.right,
              bounds.getHeight() + 2 * margin + m.top + m.bottom);
          getSettings().addObstacle(grown, new NodeObstacle(node, null));
        }
        nc.next();
      }
    }
  }

  public void visitGroup(Annotated data) {
    List obstacles = getSettings().getObstacles(data);
    List excluded = getSettings().getExcluded(data);
    List obstacleNodes = new ArrayList();
    for (Iterator it = obstacles.iterator(); it.hasNext();) {
      ObstacleEntry entry = (ObstacleEntry)it.next();
      // Obstacles of other kinds add nothing to the list.
      if (!(entry.getValue() instanceof NodeObstacle)) {
        continue;
      }
      Node node = NodeObstacle.getNode((NodeObstacle)entry.getValue());
      if (!excluded.contains(node)) {
        obstacleNodes.add(node);
      }
    }
    data.set(DataKeys.BEND_EDGES, obstacleNodes);
  }
}
