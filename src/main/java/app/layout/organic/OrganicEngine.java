package app.layout.organic;

import app.graph.DataSource;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.CoreLayouter;
import app.layout.LayoutGraph;
import app.layout.grouping.NodeFamilyIndex;
import app.util.RandomSource;
import diagram.layout.Painter;
import layout.organic.force.DefaultStopCriterion;
import layout.organic.force.ForceDirectedLayouter;
import layout.organic.force.LayoutState;

/**
 * The core of OrganicLayouter. It scores a few starts (a LayoutTask each), puts the nodes at the
 * best one, then runs the force-directed layouter from there with the held nodes (MOVABLE_KEY
 * false) kept still by NodeHider. With held nodes the run is incremental: the sketch competes
 * unchanged, starts keep the held nodes in place, and only terms a move can change are scored.
 * Scores: attraction (edge lengths off the edge length, and the spread of group members, times
 * the stiffness), repulsion (node pairs closer than the edge length, times the repulsion) and
 * penalty (overlap areas, with node sizes used).
 */
class OrganicEngine implements CoreLayouter {
    /** Node data: a node's parent group, for the core of a group mode 1 run. */
    static final Object PARENT_MAP_KEY = "app.layout.organic.OrganicEngine.PARENT_MAP_KEY";
    static final int STARTS = 3;

    private final OrganicLayouter owner;
    private final RandomSource random = new RandomSource(42);
    byte groupMode;
    private LayoutGraph graph;
    private Node[] nodes;
    private boolean[] held;
    private byte strategy;
    private NodeFamilyIndex groups;
    private LayoutItem best;
    private double bestValue;

    OrganicEngine(OrganicLayouter owner) {
        this.owner = owner;
    }

    byte getGroupMode() {
        return groupMode;
    }

    Object getGroupInfo() {
        return groups;
    }

    public boolean canLayout(LayoutGraph graph) {
        return true;
    }

    public void doLayout(LayoutGraph graph) {
        this.graph = graph;
        // Arrays are sized by node count and filled by node index, so indices must run from 0 to
        // count − 1.
        nodes = new Node[graph.nodeCount()];
        held = new boolean[nodes.length];
        DataSource movable = graph.getDataProvider(OrganicLayouter.MOVABLE_KEY);
        strategy = 0;
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node node = nc.node();
            nodes[node.index()] = node;
            // With no MOVABLE_KEY data, no node is held.
            held[node.index()] = movable != null && !movable.getBool(node);
            // strategy ends up as 1 if any node is held and 0 otherwise; isIncremental tests
            // exactly this.
            strategy |= held[node.index()] ? 1 : 0;
        }
        // null when the graph has no groups; scoreGroups then adds nothing.
        groups = NodeFamilyIndex.hasGroups(graph) ? new NodeFamilyIndex(graph) : null;
        // Cleared so that a score from an earlier run cannot win this one.
        best = null;
        for (int i = 0; i < STARTS; i++) {
            LayoutItem item = new LayoutItem(graph, nodes);
            // Only the first start keeps the sketch unchanged.
            item.changed = i > 0;
            new LayoutTask(this, item).run();
        }
        for (Node node : nodes) {
            // best holds centres, so half the size is subtracted: centre 100 and width 30 give x
            // 85.
            graph.setLocation(node, best.x[node.index()] - graph.getWidth(node) / 2, best.y[node.index()] - graph.getHeight(node) / 2);
        }
        ForceDirectedLayouter force = new ForceDirectedLayouter();
        force.setSpringLength(owner.getEdgeLength());
        force.setStopCriterion(new DefaultStopCriterion() {
            @Override
            public boolean shouldStop(LayoutState state) {
                // Either the owner's iteration count or the default criterion ends the run,
                // whichever comes first.
                return state.getIteration() >= owner.getIterations() || super.shouldStop(state);
            }
        });
        // This pre-step keeps the held nodes, those that MOVABLE_KEY marks false, still during the
        // force run.
        force.addPreStep(new NodeHider(OrganicLayouter.MOVABLE_KEY));
        force.doLayout(graph);
        if (owner.isAdjustEdges()) {
            // Without adjustEdges, edges keep their bends.
            Painter.resetGraph(graph);
        }
        if (groups != null) {
            groups.dispose();
        }
    }

    void reportScore(LayoutItem item, Score score, double value) {
        // Lower is better, and only a strictly lower score replaces the best, so on a tie the
        // earlier start stays best.
        if (best == null || value < bestValue) {
            best = item;
            bestValue = value;
        }
    }

    static RandomSource random(OrganicEngine engine) {
        return engine.random;
    }

    static LayoutGraph graph(OrganicEngine engine) {
        return engine.graph;
    }

    static byte strategy(OrganicEngine engine) {
        return engine.strategy;
    }

    static boolean isIncremental(OrganicEngine engine) {
        return engine.strategy == 1;
    }

    static Node[] elements(OrganicEngine engine) {
        return engine.nodes;
    }

    static NodeFamilyIndex groups(OrganicEngine engine) {
        return engine.groups;
    }

    /** Puts the free nodes at random in a square that gives each about two edge lengths. */
    static void randomize(OrganicEngine engine, LayoutItem item, Score score, RandomSource random) {
        // For 10 nodes and edge length 50: 2 · 50 · ceil(√10) = 400, a 4 × 4 grid of 100-wide
        // cells, about two edge lengths per node.
        double side = 2 * engine.owner.getEdgeLength() * Math.ceil(Math.sqrt(engine.nodes.length));
        for (int i = 0; i < engine.nodes.length; i++) {
            // Held nodes keep their place from the sketch.
            if (!engine.held[i]) {
                item.x[i] = random.nextDouble() * side;
                item.y[i] = random.nextDouble() * side;
            }
        }
    }

    static void scoreDistances(OrganicEngine engine, LayoutItem item, Score score) {
        scoreEdges(engine, item, score, null);
    }

    static void scoreOverlaps(OrganicEngine engine, LayoutItem item, Score score) {
        scorePairs(engine, item, score, null);
    }

    /** Marks the held nodes and scores the edges with a free end. */
    static void scoreMarkedDistances(OrganicEngine engine, LayoutItem item, Score score, boolean[] flags) {
        // flags.length entries are copied, so flags must be no longer than the node count.
        System.arraycopy(engine.held, 0, flags, 0, flags.length);
        scoreEdges(engine, item, score, flags);
    }

    static void scoreMarkedOverlaps(OrganicEngine engine, LayoutItem item, Score score, boolean[] flags) {
        scorePairs(engine, item, score, flags);
    }

    /** Repulsion of each pair of the elements, counted once: a node is marked once it is done. */
    static void scoreElements(OrganicEngine engine, Node[] elements, LayoutItem item, Score score, boolean[] flags) {
        double length = engine.owner.getEdgeLength();
        for (Node a : elements) {
            // Marking the node before the inner loop means it never pairs with itself and each
            // pair is scored once.
            flags[a.index()] = true;
            for (Node b : elements) {
                if (!flags[b.index()]) {
                    // The distance is held at 1 or more, so coincident nodes give a finite term.
                    // At half the edge length the ratio is 2, which adds 4 × repulsion.
                    double ratio = length / Math.max(item.distance(a.index(), b.index()), 1);
                    score.repulsion += engine.owner.getRepulsion() * ratio * ratio;
                }
            }
        }
    }

    /** The spread of each group's members about their centre, in edge lengths. */
    static void scoreGroups(OrganicEngine engine, NodeFamilyIndex groups, LayoutItem item, Score score, boolean[] flags) {
        if (groups == null) {
            return;
        }
        double length = engine.owner.getEdgeLength();
        for (Node node : engine.nodes) {
            Node[] members = groups.getChildren(node).toArray();
            // Non-group nodes and empty groups are skipped, so the mean below never divides by
            // zero.
            if (!groups.isGroupNode(node) || members.length == 0) continue;
            double cx = 0;
            double cy = 0;
            for (Node m : members) {
                // Dividing each term by the member count sums straight to the mean centre.
                cx += item.x[m.index()] / members.length;
                cy += item.y[m.index()] / members.length;
            }
            for (Node m : members) {
                double dx = item.x[m.index()] - cx;
                double dy = item.y[m.index()] - cy;
                // A member 100 from the centre with edge length 50 adds 4 × stiffness.
                score.attraction += engine.owner.getStiffness() * (dx * dx + dy * dy) / (length * length);
            }
        }
    }

    /** Edge lengths off the edge length; with flags, only edges with an unmarked end. */
    private static void scoreEdges(OrganicEngine engine, LayoutItem item, Score score, boolean[] flags) {
        double length = engine.owner.getEdgeLength();
        for (EdgeCursor ec = engine.graph.edges(); ec.ok(); ec.next()) {
            Edge edge = ec.edge();
            int s = edge.source().index();
            int t = edge.target().index();
            // Self-loops are skipped. With flags, an edge between two marked nodes cannot change
            // and is left out.
            if (s != t && (flags == null || !flags[s] || !flags[t])) {
                // This is the relative error: edge length 50 and distance 75 give 0.5, adding 0.25
                // × stiffness.
                double off = (item.distance(s, t) - length) / length;
                score.attraction += engine.owner.getStiffness() * off * off;
            }
        }
    }

    /** Overlap areas of node pairs, in squared edge lengths; with flags, only pairs with an unmarked node. */
    private static void scorePairs(OrganicEngine engine, LayoutItem item, Score score, boolean[] flags) {
        // Without node sizes, overlaps are not scored at all.
        if (!engine.owner.isUseNodeSizes()) {
            return;
        }
        double length = engine.owner.getEdgeLength();
        for (int a = 0; a < engine.nodes.length; a++) {
            // b starts at a + 1, so each unordered pair counts once.
            for (int b = a + 1; b < engine.nodes.length; b++) {
                if (flags == null || !flags[a] || !flags[b]) {
                    // w and h are the overlaps along each axis of the boxes about the centres.
                    // Widths 40 and 20 with centres 25 apart give w = 5. Only when both are
                    // positive do the boxes overlap.
                    double w = (item.width[a] + item.width[b]) / 2 - Math.abs(item.x[a] - item.x[b]);
                    double h = (item.height[a] + item.height[b]) / 2 - Math.abs(item.y[a] - item.y[b]);
                    score.penalty += w > 0 && h > 0 ? w * h / (length * length) : 0;
                }
            }
        }
    }
}
