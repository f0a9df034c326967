/*
 * Answers each key from one of the layout's two saved providers. Keys set in the reversed flags go
 * to the descriptor provider and others to the path provider, with null when that provider is
 * absent.
 */
package polyline.routing;

import app.util.AbstractDataSource;

class LookupMap extends AbstractDataSource {
  private final PolylineEdgeLayout layout;

  LookupMap(PolylineEdgeLayout layout) {
    this.layout = layout;
  }

  public Object get(Object key) {
    Object result = null;
    if (PolylineEdgeLayout.getReversedFlags(layout).getBool(key)) {
      if (PolylineEdgeLayout.getSavedDescriptorProvider(layout) != null) {
        result = PolylineEdgeLayout.getSavedDescriptorProvider(layout).get(key);
      }
    } else {
      if (PolylineEdgeLayout.getSavedPathProvider(layout) != null) {
        result = PolylineEdgeLayout.getSavedPathProvider(layout).get(key);
      }
    }
    return result;
  }
}
