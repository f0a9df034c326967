package polyline.routing;

import app.graph.DataSource;
import app.graph.Edge;
import app.graph.GraphData;

/**
 * The router's settings: the space kept round nodes (margin), the penalties, the edges'
 * descriptors (edge data under DESCRIPTOR_KEY, else the default) and the excluded edges (edge
 * data true under EdgeRouter.EXCLUDED_KEY: not routed, their paths kept).
 */
public class RoutingOptions {
    static final Object DESCRIPTOR_KEY = "y.layout.router.polyline.EdgeRouter.EDGE_LAYOUT_DESCRIPTOR_DPKEY";
    /**
     * Default margin 5; penalties and the default descriptor are shared, so changes through their
     * getters act on these options.
     */
    private double margin = 5;
    private final Penalties penalties = new Penalties();
    private final EdgeLayoutDescriptor defaultDescriptor = new EdgeLayoutDescriptor();
    private final LayoutStageFactory stageFactory = new LayoutStageFactory();

    public double getMargin() {
        return margin;
    }

    public void setMargin(double margin) {
        this.margin = margin;
    }

    public Penalties getPenalties() {
        return penalties;
    }

    public EdgeLayoutDescriptor getDefaultDescriptor() {
        return defaultDescriptor;
    }

    EdgeLayoutDescriptor getDescriptor(Edge edge) {
        // Read from the edge's own graph; no provider or a null value falls back to the default.
        DataSource descriptors = edge.getGraph().getDataProvider(DESCRIPTOR_KEY);
        Object descriptor = descriptors == null ? null : descriptors.get(edge);
        return descriptor != null ? (EdgeLayoutDescriptor) descriptor : defaultDescriptor;
    }

    boolean isExcluded(Edge edge, GraphData graph) {
        // Read from the given graph, not the edge's; no provider means nothing is excluded.
        DataSource excluded = graph.getDataProvider(EdgeRouter.EXCLUDED_KEY);
        return excluded != null && excluded.getBool(edge);
    }

    LayoutStageFactory getStageFactory() {
        return stageFactory;
    }
}
