/*
 * Places hidden user group nodes after the core layout has run. Each hidden node marked as a group
 * root is matched to this level's nodes whose group id equals its anchor. It is then set to the
 * box around them, widened by its insets.
 */
package layout.genealogy;

import app.geom.Bounds;
import app.graph.DataSource;
import app.graph.DataValueMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.GraphBounds;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.util.NodeSetHelper;

import java.awt.geom.Rectangle2D;

/**
 * Runs its core, then puts each user group node the hider holds around the nodes of this level
 * (and the user groups already placed) that belong to it, grown by the group's insets.
 */
class UserGroupStage extends LayoutStage {
    private final NodeSetHelper hider;
    private final DataSource userGroupRoots;
    private final DataValueMap groupRoots;
    private final DataValueMap groupIds;
    private final DataValueMap anchors;
    private final DataValueMap insets;

    UserGroupStage(FamilyTreeLayouter layouter, StandInEdgeStage core, NodeSetHelper hider, DataSource userGroupRoots,
              DataValueMap groupRoots, DataValueMap groupIds, DataValueMap anchors, DataValueMap insets) {
        super(core);
        this.hider = hider;
        this.userGroupRoots = userGroupRoots;
        this.groupRoots = groupRoots;
        this.groupIds = groupIds;
        this.anchors = anchors;
        this.insets = insets;
    }

    @Override
    public void doLayout(LayoutGraph graph) {
        // The core runs first because the group boxes are computed from the member positions it
        // sets.
        doLayoutCore(graph);
        // Without a user group root source there is nothing to place, so the core layout stands
        // unchanged.
        if (userGroupRoots == null) {
            return;
        }
        for (Object held : hider.getHidden()) {
            if (!(held instanceof Node) || !groupRoots.getBool(held)) continue;
            NodeList members = new NodeList();
            for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
                // Membership uses equals, so a group id matches the anchor by value rather than by
                // identity.
                if (anchors.get(held).equals(groupIds.get(nc.node()))) members.add(nc.node());
            }
            // A group with no member on this level keeps its old location and size.
            if (members.isEmpty()) continue;
            Rectangle2D box = GraphBounds.compute(graph, members.nodes());
            // Missing insets count as zero on all sides, leaving the group exactly on its members'
            // box.
            Bounds inset = insets.get(held) == null ? new Bounds(0, 0, 0, 0) : Bounds.of(insets.get(held));
            graph.setLocation((Node) held, box.getX() - inset.left, box.getY() - inset.top);
            // For a member box at (10, 20) of size 100 by 50, with insets left 5, top 8, right 5
            // and bottom 2, the group goes to (5, 12) with size 110 by 60.
            graph.setSize((Node) held, box.getWidth() + inset.left + inset.right, box.getHeight() + inset.top + inset.bottom);
        }
    }
}
