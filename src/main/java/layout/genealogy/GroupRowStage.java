package layout.genealogy;

import app.graph.DataSource;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.CoreLayouter;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;

/**
 * The layouter of a family group: its nodes in a row, each family between its two parents,
 * node spacing apart, lined up by the alignment (start: tops level, centre: centres, end:
 * bottoms); the edges among them straight.
 */
class GroupRowStage extends LayoutStage {
    private final FamilyTreeLayouter layouter;

    GroupRowStage(FamilyTreeLayouter layouter, CoreLayouter core) {
        super(core);
        this.layouter = layouter;
    }

    @Override
    public void doLayout(LayoutGraph graph) {
        // Nodes whose type is FAMILY_VALUE are families; all others are placed as plain members.
        DataSource types = graph.getDataProvider(FamilyTreeLayouter.FAMILY_TYPE_KEY);
        NodeList row = new NodeList();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            if (FamilyTreeLayouter.FAMILY_VALUE.equals(types.get(nc.node()))) {
                // A family's predecessors are its parents. Only the first two are used, and either
                // may be missing.
                Node[] parents = new NodeList(nc.node().predecessors()).toArray();
                place(row, nc.node(), parents.length > 0 ? parents[0] : null, parents.length > 1 ? parents[1] : null);
            }
        }
        // Nodes no family placed go to the row's end in graph order.
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            if (!row.contains(nc.node())) row.add(nc.node());
        }
        double height = 0;
        for (NodeCursor nc = row.nodes(); nc.ok(); nc.next()) height = Math.max(height, graph.getHeight(nc.node()));
        // With an alignment of -1, 0 or 1, share is 0, 0.5 or 1. For a row height of 40 and a node
        // height of 20 at centre, the node's y is 10.
        double share = (FamilyTreeLayouter.alignmentOf(layouter) + 1) / 2.0;
        double x = 0;
        for (NodeCursor nc = row.nodes(); nc.ok(); nc.next()) {
            graph.setLocation(nc.node(), x, (height - graph.getHeight(nc.node())) * share);
            // The first node is at x 0; each later node follows the previous width plus the node
            // spacing.
            x += graph.getWidth(nc.node()) + FamilyTreeLayouter.nodeSpacingOf(layouter);
        }
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            // With no points left, each edge runs straight between its ends.
            graph.getPathBuilder(ec.edge()).clearPoints();
        }
    }

    /** Puts a family between its parents: after a parent at the row's end, else before the parent there. */
    private static void place(NodeList row, Node family, Node first, Node second) {
        // The parent already in the row, preferring the first. It is null when neither parent has
        // been placed yet.
        Node placed = row.contains(first) ? first : row.contains(second) ? second : null;
        Node other = placed == first ? second : first;
        if (placed == null) {
            // Neither parent is placed yet: the row gets first parent, family, second parent.
            if (first != null) row.add(first);
            row.add(family);
            if (second != null) row.add(second);
        } else if (row.lastNode() == placed) {
            row.add(family);
            if (other != null && !row.contains(other)) row.add(other);
        } else {
            int at = row.indexOf(placed);
            // The index is taken before inserting, so the other parent also goes in front of the
            // family. This gives B, F, A, with the placed parent A after the family.
            row.add(at, family);
            if (other != null && !row.contains(other)) row.add(at, other);
        }
    }
}
