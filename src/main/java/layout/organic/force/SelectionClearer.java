/*
 * Layout callback that disposes the selection map stored in the view under OwnerRef.SELECTION_KEY.
 */
package layout.organic.force;

import app.layout.LayoutGraph;
import app.graph.DataSource;
import app.graph.DataValueMap;

class SelectionClearer implements LayoutCallback {

  private final OwnerRef ownerRef;

  SelectionClearer(final OwnerRef ownerRef) {
    this.ownerRef = ownerRef;
  }

  public void apply(final LayoutState stage, final DefaultLayoutGraph callbackState) {
    final LayoutGraph graph = callbackState.getView();
    final DataSource sel = graph.getDataProvider(OwnerRef.SELECTION_KEY);
    // No provider under the key means there is nothing to dispose.
    if (sel == null) {
      return;
    }
    graph.disposeMap((DataValueMap) sel);
  }
}
