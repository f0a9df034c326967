package polyline.routing;

import app.util.AbstractDataSource;

/**
 * The hook under SOURCE_GROUP_KEY for a run (the source group ids): a reversed edge is looked up in the saved
 * provider of its other end, every other edge in the saved provider of this key; null without one.
 */
class SourceProviderHook extends AbstractDataSource {
    private final PolylineEdgeLayout layout;

    SourceProviderHook(PolylineEdgeLayout layout) {
        this.layout = layout;
    }

    public Object get(Object key) {
        boolean reversed = PolylineEdgeLayout.getReversedFlags(layout).getBool(key);
        // A reversed edge reads its source group from the saved target provider, since its ends
        // swap for the run.
        app.graph.DataSource saved = reversed ? PolylineEdgeLayout.getSavedTargetProvider(layout) : PolylineEdgeLayout.getSavedSourceProvider(layout);
        return saved == null ? null : saved.get(key);
    }
}
