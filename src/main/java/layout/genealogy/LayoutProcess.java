package layout.genealogy;

import app.geom.DiagramPoint;
import app.graph.DataSource;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.Polyline;
import app.layout.LayoutGraph;
import app.layout.grouping.LayoutRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the group runner, then draws each family's child edges: down from the family, across on a
 * channel below it, and down into the child. Families whose bottoms are level get their own
 * channels, sharing the gap down to their children's row: the k-th of n at gap * k / (n + 1);
 * with straight edges the child edges are straight lines.
 */
class LayoutProcess {
    private final FamilyTreeLayouter layouter;
    private final LayoutRunner runner;
    private final StandInEdgeStage edges;

    LayoutProcess(FamilyTreeLayouter layouter, LayoutRunner runner, GroupRowStage groups, StandInEdgeStage edges) {
        this.layouter = layouter;
        this.runner = runner;
        this.edges = edges;
    }

    void doLayout(LayoutGraph graph) {
        // Must run before the runner, so that the edges and groups are noted before the runner
        // hides any.
        edges.prepare(graph);
        runner.doLayout(graph);
        DataSource types = graph.getDataProvider(FamilyTreeLayouter.FAMILY_TYPE_KEY);
        List<Node> parents = new ArrayList<>();
        // Keyed by exact double bottoms, so only families whose bottoms are exactly equal share
        // one gap.
        Map<Double, Integer> families = new HashMap<>();
        Map<Double, Double> gaps = new HashMap<>();
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            // Plain nodes and families without children get no channel.
            if (!FamilyTreeLayouter.FAMILY_VALUE.equals(types.get(nc.node())) || nc.node().outDegree() == 0) continue;
            parents.add(nc.node());
            double bottom = graph.getY(nc.node()) + graph.getHeight(nc.node());
            families.merge(bottom, 1, Integer::sum);
            for (EdgeCursor ec = nc.node().outEdges(); ec.ok(); ec.next()) {
                // Measured between the edge's end points. The smallest gap over all families at
                // one bottom is kept, so no channel drops below the nearest child.
                double gap = graph.getTargetPoint(ec.edge()).y - graph.getSourcePoint(ec.edge()).y;
                gaps.merge(bottom, gap, Math::min);
            }
        }
        Map<Double, Integer> channels = new HashMap<>();
        for (Node family : parents) {
            double bottom = graph.getY(family) + graph.getHeight(family);
            // The gap is split into n + 1 parts: a gap of 60 with two families gives spacing 20,
            // with channels at 20 and 40.
            double spacing = gaps.get(bottom) / (families.get(bottom) + 1);
            // Channels are numbered 1 to n in the order the families were collected.
            int channel = channels.merge(bottom, 1, Integer::sum);
            for (EdgeCursor ec = family.outEdges(); ec.ok(); ec.next()) {
                Edge edge = ec.edge();
                DiagramPoint s = graph.getSourcePoint(edge);
                DiagramPoint t = graph.getTargetPoint(edge);
                Polyline bends = graph.getBends(edge);
                // Earlier bends are always cleared, so straight or vertical edges end up with
                // none.
                bends.clear();
                // A child straight below its family needs no bends.
                if (!FamilyTreeLayouter.straightEdgesOf(layouter) && s.x != t.x) {
                    bends.add(new DiagramPoint(s.x, s.y + channel * spacing));
                    bends.add(new DiagramPoint(t.x, s.y + channel * spacing));
                }
            }
        }
    }
}
