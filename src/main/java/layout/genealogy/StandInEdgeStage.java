package layout.genealogy;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.layout.CoreLayouter;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.grouping.NodeFamilyIndex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs its core with each noted edge whose end is not in the graph of the run (a member of a group
 * laid out already) standing as an edge between the nodes that stand for its ends there: the
 * nearest group around each end that is in the graph.
 */
class StandInEdgeStage extends LayoutStage {
    private final FamilyTreeLayouter layouter;
    /**
     * Filled by prepare and reused by each doLayout until the next prepare.
     */
    private final List<Edge> edges = new ArrayList<>();
    private NodeFamilyIndex families;

    StandInEdgeStage(FamilyTreeLayouter layouter, CoreLayouter core) {
        super(core);
        this.layouter = layouter;
    }

    /** Notes the graph's edges and groups before the group runner hides any. */
    void prepare(LayoutGraph graph) {
        edges.clear();
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) edges.add(ec.edge());
        // Captures the grouping as it is before the runner hides any nodes.
        families = new NodeFamilyIndex(graph);
    }

    @Override
    public void doLayout(LayoutGraph graph) {
        List<Edge> standIns = new ArrayList<>();
        Set<NodePair> joined = new HashSet<>();
        for (Edge edge : edges) {
            Node source = standIn(graph, edge.source());
            Node target = standIn(graph, edge.target());
            if (source != null && target != null && source != target && !graph.contains(edge)
                    && joined.add(new NodePair(source, target))) {
                standIns.add(graph.createEdge(source, target));
            }
        }
        doLayoutCore(graph);
        for (Edge edge : standIns) graph.removeEdge(edge);
    }

    private Node standIn(LayoutGraph graph, Node node) {
        // Starts at the node itself, so a node in the graph stands for itself; otherwise the
        // nearest enclosing group in the graph does.
        for (Node n = node; n != null; n = families.getParent(n)) {
            if (graph.contains(n)) return n;
        }
        return null;
    }
}
