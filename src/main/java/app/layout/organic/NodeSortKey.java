package app.layout.organic;

import app.graph.DataSource;
import app.graph.Node;
import app.layout.LayoutGraph;

/** A node and whether REFINEMENT_KEY marks it for the refinement. */
class NodeSortKey {
    final Node node;
    final boolean refine;

    NodeSortKey(TimeLimitedLayouter stage, Node node, LayoutGraph graph) {
        // With no REFINEMENT_KEY data on the graph, every node counts as unmarked.
        DataSource marks = graph.getDataProvider(OrganicLayouter.REFINEMENT_KEY);
        this.node = node;
        this.refine = marks != null && marks.getBool(node);
    }
}
