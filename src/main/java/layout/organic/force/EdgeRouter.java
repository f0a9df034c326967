/*
 * Keeps nodes within the boxes of the group nodes that pass a filter, during a force-directed
 * layout. apply() builds a list of boundary forces for each node and, when at least one group
 * passes, installs them on the owning layouter through one MapNodeForce. The passes run in this
 * order. First, it creates an inner-bounds force and an outer boundary force for each passing
 * group and pins that group. Next, it links each group's boundary force to its nearest passing
 * ancestor. Then it gives every other node the force list of its nearest passing ancestor.
 * Finally, it sets preferred widths for edges that cross group borders. releaseRoutes removes what
 * apply() installed.
 */
package layout.organic.force;

import app.geom.Bounds;
import app.graph.DataSource;
import app.graph.DataValueMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import app.layout.grouping.NodeDataKeys;
import app.layout.grouping.NodeFamilyIndex;
import app.util.BoundsFactory;

import java.util.ArrayList;

class EdgeRouter implements LayoutCallback {
  /**
   * Per-node route lists built by apply(). The map is handed to the MapNodeForce and is disposed
   * only in releaseRoutes, not at the end of apply().
   */
  private DataValueMap routes;
  private final ForceDirectedLayouter owner;
  /**
   * Set when apply() installs the route force and cleared by releaseRoutes.
   */
  private MapNodeForce routeLayer;

  EdgeRouter(ForceDirectedLayouter owner) {
    this.owner = owner;
  }

  /**
   * Although named for edges, the returned source is queried with nodes. It reads the
   * fixedGroupKey data, and when the graph has none, a constant TRUE source is used, so every
   * group passes.
   */
  private DataSource findEdgeFilter(LayoutGraph graph) {
    DataSource edgeFilter = graph.getDataSource(FixedGroupingConfigurator.fixedGroupKey);
    return edgeFilter != null ? edgeFilter
      : BoundsFactory.constant(Boolean.TRUE);
  }

  public void apply(LayoutState state, final DefaultLayoutGraph layoutGraph) {
    boolean bailOut = LayoutSettings.bailOut;
    LayoutGraph graph = layoutGraph.getGraph();
    // When the index reports a flat graph, apply() returns before creating any map.
    if (NodeFamilyIndex.isFlat(graph)) {
      return;
    }

    DataSource marginProvider = graph.getDataSource(NodeDataKeys.INSETS);
    // routes gets a fresh map on each call. nodeRoutes holds each passing group's force list for
    // its members, and nodeToRoutes holds each passing group's own outer boundary force. allForces
    // is the shared list for nodes that have no passing ancestor.
    routes = graph.createNodeMap();
    final NodeFamilyIndex families = new NodeFamilyIndex(graph);
    DataValueMap nodeRoutes = graph.createNodeMap();
    DataValueMap nodeToRoutes =
      graph.createNodeMap();
    ArrayList allForces = new ArrayList();
    // These margins are used when a group has no INSETS value, or when Bounds.of returns null for
    // it.
    Bounds defaultMargins = new Bounds(5, 5, 5, 5);
    final DataSource nodeFilter = findEdgeFilter(graph);

    int bundleCount = 0;
    NodeCursor nc = graph.nodes();
    while (nc.ok()) {
      Node v = nc.node();
      boolean isGroup = families.isGroupNode(v);

      if (bailOut) {
        break;
      }

      if (isGroup) {
        if (nodeFilter.getBool(v)) {
          bundleCount++;

          Bounds margins = defaultMargins;
          if (marginProvider != null) {
            Bounds m = Bounds.of(marginProvider.get(v));
            if (m != null) {
              margins = m;
            }
          }
          // The inner box is the group shrunk by its margins. Example: a group at (0,0) sized
          // 100x60 with the default margins of 5 gives left 5, top 5, width 90, height 50, and
          // padding min(90,50)/10 = 5.
          double left = graph.getX(v) + margins.left;
          double top = graph.getY(v) + margins.top;
          double width = graph.getWidth(v) - margins.left
            - margins.right;
          double height = graph.getHeight(v) - margins.top
            - margins.bottom;
          double softCornerPadding = Math.min(width, height) / 10.0;

          ForceParameter routeForce =
            new ForceParameter(
              new NodeBounds(
              left,
              top,
              width, height,
              softCornerPadding),
            ForceParameter.SCOPE_GROUP, 0, 1);

          routeForce.setValue(10);
          ArrayList vNodeRouteForces = new ArrayList(1);
          vNodeRouteForces.add(routeForce);
          nodeRoutes.set(v, vNodeRouteForces);

          // The outer boundary grows the full group box by the padding on every side, so the
          // example group gives a rectangle at (-5,-5) sized 110x70. This is the force that other
          // nodes receive for this group in the later passes.
          ForceParameter nodeRouteForce =
              new ForceParameter(
                new RectangleBoundForce(
                  graph.getX(v) - softCornerPadding,
                  graph.getY(v) - softCornerPadding,
                  graph.getWidth(v) + 2.0 * softCornerPadding,
                  graph.getHeight(v) + 2.0 * softCornerPadding,
                  softCornerPadding), ForceParameter.SCOPE_ALL,
                0, 1);

          nodeRouteForce.setCurve(ForceParameter.BOUNDARY_CURVE);
          nodeRouteForce.setValue(10);
          // Top-level filtered groups go into the shared list used for nodes that have no
          // filtered ancestor; nested ones with no filtered ancestor join it below.
          if (families.getParent(v) == families.getRoot()) {
            allForces.add(nodeRouteForce);
          }
          nodeToRoutes.set(v, nodeRouteForce);

          // Pinning the group also marks it, so the third pass skips it.
          layoutGraph.getLayoutNode(v).setInertia(1);
          layoutGraph.getLayoutNode(v).setPinned(true);
        }
      }

      nc.next();

      if (bailOut) {
        break;
      }
    }

    if (bundleCount > 0) {
      //append the boundary force of each filtered group to the routes of its nearest filtered ancestor group
      nc = graph.nodes();
      while (nc.ok()) {
        Node v = nc.node();
        boolean isGroup = families.isGroupNode(v);

        if (bailOut) {
          break;
        }

        if (isGroup && nodeFilter.getBool(v)) {
          //find the nearest filtered ancestor group of node v
          Node parent = families.getParent(v);
          while (parent != families.getRoot()) {
            isGroup = nodeFilter.getBool(parent);
            if (bailOut) {
              break;
            }
            if (isGroup) {
              break;
            }
            parent = families.getParent(parent);
          }
          // Example: with passing groups A containing B containing C, C's boundary force joins B's
          // list and B's joins A's. A node whose nearest passing ancestor is A therefore receives
          // A's inner-bounds force and B's boundary force, but not C's.
          if (parent != families.getRoot()) {
            ArrayList additionToNodeParentRoutes =
              (ArrayList)nodeRoutes.get(parent);
            additionToNodeParentRoutes.add(nodeToRoutes.get(v));
          } else if (families.getParent(v) != families.getRoot()) {
            // a nested group with no filtered ancestor joins the top-level groups' shared list
            allForces.add(nodeToRoutes.get(v));
          }
        }

        nc.next();

        if (bailOut) {
          break;
        }
      }
    }

    if (bundleCount > 0) {
      nc = graph.nodes();
      while (nc.ok()) {
        Node v = nc.node();
        DefaultLayoutNode layoutNode = layoutGraph.getLayoutNode(v);

        if (bailOut) {
          return;
        }

        // Every node gets a route list except one that is both pinned and passing the filter,
        // which includes the groups pinned in the first pass.
        if (!layoutNode.isPinned() || !nodeFilter.getBool(v)) {
          //use the routes of the nearest filtered ancestor group for node v, or the top-level forces
          Node parent = families.getParent(v);
          while (parent != families.getRoot()) {
            boolean isGroup = nodeFilter.getBool(parent);
            if (bailOut) {
              break;
            }
            if (isGroup) {
              break;
            }
            parent = families.getParent(parent);
          }
          if (parent != families.getRoot()) {
            routes.set(v, nodeRoutes.get(parent));
            if (bailOut) {
              routes.set(v, allForces);
            }
          } else {
            routes.set(v, allForces);
          }
        }
        nc.next();
        if (bailOut) {
          break;
        }
      }
      EdgeCursor ec = graph.edges();
      while (ec.ok()) {
        Edge edge = ec.edge();
        if (bailOut) {
          families.dispose();
          return;
        }
        // Edges that the family index marks as group edges keep their width.
        if (families.isGroupEdge(edge)) {
          ec.next();
          continue;
        }

        Node nsource = edge.source();
        Node ntarget = edge.target();
        //check if source/target nodes have fixed group parents
        Node sourceFixedGroup = families.getParent(nsource);
        Node targetFixedGroup = families.getParent(ntarget);
        boolean sourceFixedGroupFlag;
        boolean targetFixedGroupFlag;
        {
          // A flag is true only when the endpoint's direct parent is a non-root group that passes
          // the filter. Passing ancestors further up are not considered here.
          sourceFixedGroupFlag = (sourceFixedGroup != families.getRoot())
            && nodeFilter.getBool(sourceFixedGroup);

          targetFixedGroupFlag = (targetFixedGroup != families.getRoot())
            && nodeFilter.getBool(targetFixedGroup);

        }

        // Between two different passing groups, the preferred width becomes the distance between
        // their centers; for example, centers (0,0) and (30,40) give 50. Endpoints that share one
        // group fall through to the checks below, which cannot match them, so their width is left
        // unchanged.
        if (sourceFixedGroupFlag && targetFixedGroupFlag) {
          if (targetFixedGroup != sourceFixedGroup) {
            double sourceCenterX =
              graph.getCenterX(sourceFixedGroup);
            double sourceCenterY =
              graph.getCenterY(sourceFixedGroup);
            double targetCenterX =
              graph.getCenterX(targetFixedGroup);
            double targetCenterY =
              graph.getCenterY(targetFixedGroup);

            double length =
              Math.sqrt((targetCenterX
                             - sourceCenterX)
                            * (targetCenterX
                                   - sourceCenterX)
                          + (targetCenterY
                                 - sourceCenterY)
                            * (targetCenterY
                                   - sourceCenterY));

            layoutGraph.getEdgeItem(edge).setWidth(length);
            if (!bailOut) {
              ec.next();
              continue;
            }
          }
        }

        // A top-level node linked to a node in a passing group gets 0.3 of that group's
        // half-diagonal: a 60x80 group gives sqrt(30*30+40*40) = 50, so the width is 15. The next
        // branch handles the mirror case.
        if (targetFixedGroupFlag && sourceFixedGroup == families.getRoot()) {
          double w = graph.getWidth(targetFixedGroup) / 2.0;
          double h = graph.getHeight(targetFixedGroup) / 2.0;
          double l = Math.sqrt(w * w + h * h);

          layoutGraph.getEdgeItem(edge).setWidth(l * 0.3);
          if (!bailOut) {
            ec.next();
            continue;
          }
        }
        if (targetFixedGroup == families.getRoot() && sourceFixedGroupFlag) {
          double w = graph.getWidth(sourceFixedGroup) / 2.0;
          double h = graph.getHeight(sourceFixedGroup) / 2.0;
          double l = Math.sqrt(w * w + h * h);

          layoutGraph.getEdgeItem(edge).setWidth(l * 0.3);
        }

        ec.next();
        if (bailOut) {
          break;
        }
      }

      // All route lists reach the layouter through this single force, looked up per node in
      // routes.
      routeLayer = new MapNodeForce(routes);
      owner.addForce(routeLayer);
    }

    // routes holds the list objects taken from nodeRoutes, so releasing these maps releases only
    // the maps, not the lists.
    graph.disposeNodeMap(nodeRoutes);
    graph.disposeNodeMap(nodeToRoutes);

    families.dispose();
  }

  /**
   * Disposes the node route map created by this class and removes the route force from the layouter
   * @param layoutGraph layout graph whose graph holds the route map
   */
  void releaseRoutes(DefaultLayoutGraph layoutGraph) {
    // Each part is set to null once released, so a second call does nothing.
    if (routes != null) {
      layoutGraph.getGraph().disposeNodeMap(routes);
      routes = null;
    }
    if (routeLayer != null) {
      owner.removeForce(routeLayer);
      routeLayer = null;
    }
  }
}
