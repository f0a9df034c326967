package diagram.layout.routing;

import app.graph.DataSource;
import app.graph.EdgeCursor;
import app.layout.LayoutGraph;

/** Draws the edges that edge data under the selection key marks true as straight lines. */
public class PostProcessor {
    private Object selectionKey = PlacementKeys.selectedEdgeKey;

    /**
     * Pointing this at another key routes a different set of edges.
     */
    public void setSelectionKey(Object selectionKey) {
        this.selectionKey = selectionKey;
    }

    public void doLayout(LayoutGraph graph) {
        DataSource selected = graph.getDataProvider(selectionKey);
        // With no data under the key the loop never runs, so no edge changes.
        for (EdgeCursor ec = graph.edges(); selected != null && ec.ok(); ec.next()) {
            if (selected.getBool(ec.edge())) {
                graph.getPathBuilder(ec.edge()).clearPoints();
            }
        }
    }
}
