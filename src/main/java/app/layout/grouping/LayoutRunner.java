package app.layout.grouping;

import app.graph.DataSource;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.CoreLayouter;
import app.layout.LayoutGraph;
import app.util.NodeSetHelper;
import diagram.layout.LayoutContext;

import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Set;

/**
 * Lays out a grouped graph bottom up: the members of each group by the layouter, with the rest of
 * the graph hidden, then the group node around them (its box from the bounds provider). A level
 * up, the group node stands for its members, which move with it. With useCoreLayouter, a group
 * whose first member names a layouter under LayoutContext.coreLayouterKey is laid out by that one.
 */
public class LayoutRunner {
    private CoreLayouter layouter;
    private BoundsProvider boundsProvider = new BasicBoundsCalculator();
    private boolean useCoreLayouter;

    public LayoutRunner() {
    }

    public LayoutRunner(CoreLayouter layouter) {
        this.layouter = layouter;
    }

    public CoreLayouter getLayouter() {
        return layouter;
    }

    public void setLayouter(CoreLayouter layouter) {
        this.layouter = layouter;
    }

    public BoundsProvider getBoundsProvider() {
        return boundsProvider;
    }

    public void setBoundsProvider(BoundsProvider boundsProvider) {
        this.boundsProvider = boundsProvider;
    }

    public void setUseCoreLayouter(boolean useCoreLayouter) {
        this.useCoreLayouter = useCoreLayouter;
    }

    public void doLayout(LayoutGraph graph) {
        NodeFamilyIndex families = new NodeFamilyIndex(graph);
        // The root is null, so the walk starts from the top-level nodes.
        layoutGroup(graph, families, families.getRoot());
        // Disposed only after the whole walk, which reads the index at every level.
        families.dispose();
    }

    private void layoutGroup(LayoutGraph graph, NodeFamilyIndex families, Node group) {
        NodeList members = families.getChildren(group);
        for (NodeCursor nc = members.nodes(); nc.ok(); nc.next()) {
            // Member groups go first, so their boxes are set before this level treats them as
            // ordinary nodes.
            if (families.isGroupNode(nc.node())) layoutGroup(graph, families, nc.node());
        }
        DataSource cores = graph.getDataProvider(LayoutContext.coreLayouterKey);
        // Only the first member's entry counts. A value that isn't a CoreLayouter makes the cast
        // below throw.
        Object core = useCoreLayouter && cores != null && !members.isEmpty() ? cores.get(members.firstNode()) : null;
        // With no members or no layouter, nodes stay put, but the group still gets its box.
        if (!members.isEmpty() && (core != null || layouter != null)) {
            layoutMembers(graph, families, members, core != null ? (CoreLayouter) core : layouter);
        }
        // The null root gets no box.
        if (group != null) {
            // Measured after the members are laid out; an empty group gets the box of no members.
            Rectangle2D box = boundsProvider.calculateBounds(graph, group, members);
            graph.setLocation(group, box.getX(), box.getY());
            graph.setSize(group, box.getWidth(), box.getHeight());
        }
    }

    /** Runs the layouter on the members alone; the members of member groups follow their group. */
    private void layoutMembers(LayoutGraph graph, NodeFamilyIndex families, NodeList members, CoreLayouter layouter) {
        // A set for quick membership tests while hiding.
        Set<Object> kept = new HashSet<>(members);
        NodeSetHelper hider = new NodeSetHelper(graph);
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            // Everything else is hidden, the members' own members too, so the layouter sees only
            // this level.
            if (!kept.contains(nc.node())) hider.hide(nc.node());
        }
        // Positions before the run, x and y interleaved, to measure how far each member moves.
        double[] before = new double[2 * members.size()];
        Node[] nodes = members.toArray();
        for (int i = 0; i < nodes.length; i++) {
            before[2 * i] = graph.getX(nodes[i]);
            before[2 * i + 1] = graph.getY(nodes[i]);
        }
        layouter.doLayout(graph);
        // Restored before the shifts, so the hidden members of member groups can be moved.
        hider.restore();
        for (int i = 0; i < nodes.length; i++) {
            double dx = graph.getX(nodes[i]) - before[2 * i];
            double dy = graph.getY(nodes[i]) - before[2 * i + 1];
            // Example: a member group moved from (0, 0) to (50, 20) moves its members at every
            // depth by (50, 20).
            for (NodeCursor nc = families.getDescendants(nodes[i]).nodes(); nc.ok(); nc.next()) {
                graph.setLocation(nc.node(), graph.getX(nc.node()) + dx, graph.getY(nc.node()) + dy);
            }
        }
    }
}
