/*
 * Layout callback that disposes the context's NodeFamilyIndex, if one is set, and clears the
 * reference.
 */
package layout.organic.force;

import app.layout.grouping.NodeFamilyIndex;

class OverlayDismisser implements LayoutCallback {

  private final LayoutContext layoutContext;

  OverlayDismisser(final LayoutContext layoutContext) {
    this.layoutContext = layoutContext;
  }

  public void apply(final LayoutState stage, final DefaultLayoutGraph callbackState) {
    // Once the reference is cleared, later calls find null and do nothing.
    if (LayoutContext.getGraph(layoutContext) != null) {
      LayoutContext.getGraph(layoutContext).dispose();
      LayoutContext.setGraph(layoutContext, (NodeFamilyIndex) null);
    }
  }
}
