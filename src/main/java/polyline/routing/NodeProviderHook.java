package polyline.routing;

import app.util.AbstractDataSource;

/**
 * The hook under NODE_KEY for a run (the target port candidates): a reversed edge is looked up in the saved
 * provider of its other end, every other edge in the saved provider of this key; null without one.
 */
class NodeProviderHook extends AbstractDataSource {
    private final PolylineEdgeLayout layout;

    NodeProviderHook(PolylineEdgeLayout layout) {
        this.layout = layout;
    }

    public Object get(Object key) {
        // Chosen per key, so one run mixes reversed and kept edges.
        boolean reversed = PolylineEdgeLayout.getReversedFlags(layout).getBool(key);
        app.graph.DataSource saved = reversed ? PolylineEdgeLayout.getSavedEdgeProvider(layout) : PolylineEdgeLayout.getSavedNodeProvider(layout);
        // No saved provider gives null rather than an error.
        return saved == null ? null : saved.get(key);
    }
}
