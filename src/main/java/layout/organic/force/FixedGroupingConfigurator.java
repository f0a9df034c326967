package layout.organic.force;

import app.graph.DataSource;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.grouping.NodeFamilyIndex;

/**
 * Keeps the groups marked true under fixedGroupKey as they are: such a group and its members stay
 * where they are, and other nodes are kept out of its box.
 */
public class FixedGroupingConfigurator implements GraphConfigurator {
  /** Data key: true for a group node that keeps its members' relative positions. */
  public static final Object fixedGroupKey = "FixedGroupingConfigurator.fixedGroupKey";

  public void configure(ForceDirectedLayouter layouter) {
    // The same router is both a pre-step and given to the listener, so both work on one instance.
    EdgeRouter router = new EdgeRouter(layouter);
    layouter.addPreStep(router);
    // Added after the router, so pinning runs after it in each pre-step pass.
    layouter.addPreStep((state, graph) -> pinMembers(graph));
    layouter.addInitialStep(new FixedGroupingListener(this, router));
  }

  private static void pinMembers(DefaultLayoutGraph graph) {
    DataSource fixed = graph.getGraph().getDataProvider(fixedGroupKey);
    // Without the data key or without groups, nothing is pinned.
    if (fixed == null || !NodeFamilyIndex.hasGroups(graph.getGraph())) {
      return;
    }
    NodeFamilyIndex families = new NodeFamilyIndex(graph.getGraph());
    for (NodeCursor nc = graph.getGraph().nodes(); nc.ok(); nc.next()) {
      Node group = nc.node();
      if (families.isGroupNode(group) && fixed.getBool(group)) {
        // Covers all descendants, nested ones included. The group node itself is not pinned here.
        for (NodeCursor members = families.getDescendants(group).nodes(); members.ok(); members.next()) {
          // Inertia 1 makes each member fixed, so the members keep their relative positions.
          graph.getLayoutNode(members.node()).setInertia(1);
        }
      }
    }
    families.dispose();
  }
}
