package polyline.routing;

import app.util.AbstractDataSource;

/**
 * The hook under DESCRIPTOR_KEY for a run (the target side constraints): a reversed edge is looked up in the saved
 * provider of its other end, every other edge in the saved provider of this key; null without one.
 */
class DescriptorProviderHook extends AbstractDataSource {
    private final PolylineEdgeLayout layout;

    DescriptorProviderHook(PolylineEdgeLayout layout) {
        this.layout = layout;
    }

    public Object get(Object key) {
        // The edge's reversed flag picks which saved provider answers.
        boolean reversed = PolylineEdgeLayout.getReversedFlags(layout).getBool(key);
        app.graph.DataSource saved = reversed ? PolylineEdgeLayout.getSavedPathProvider(layout) : PolylineEdgeLayout.getSavedDescriptorProvider(layout);
        // Null when that provider was not saved.
        return saved == null ? null : saved.get(key);
    }
}
