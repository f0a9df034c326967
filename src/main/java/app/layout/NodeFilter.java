package app.layout;

import app.graph.DataSource;
import app.graph.Node;

/**
 * The size a node takes for a layout, given as node data under FILTER_KEY; a stage that knows
 * filters puts the node's own size back afterwards. NONE is no filter.
 */
public class NodeFilter {
    public static final Object FILTER_KEY = "app.layout.NodeFilter.FILTER_KEY";
    /**
     * get returns this very object when a node has none, so test with ==; another 0 by 0 filter is
     * not NONE.
     */
    public static final NodeFilter NONE = new NodeFilter(0, 0);

    private final double width;
    private final double height;

    public NodeFilter(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public static boolean hasFilters(LayoutGraph graph) {
        // True whenever the provider exists, even if it gives null for every node.
        return graph.getDataProvider(FILTER_KEY) != null;
    }

    /** The node's filter, or NONE. */
    public static NodeFilter get(LayoutGraph graph, Node node) {
        DataSource filters = graph.getDataProvider(FILTER_KEY);
        Object filter = filters == null ? null : filters.get(node);
        // Anything other than a NodeFilter under the key fails the cast.
        return filter == null ? NONE : (NodeFilter) filter;
    }

    /** The filter to apply to the node. */
    public static NodeFilter resolve(LayoutGraph graph, Node node) {
        // The same as get.
        return get(graph, node);
    }
}
