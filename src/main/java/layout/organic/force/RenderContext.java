package layout.organic.force;

import app.layout.grid.GridColumn;
import app.layout.grid.GridRow;

/** The grid column and row a view is rendered into. */
class RenderContext {
  /**
   * Set once; the column and row never change for this context.
   */
  private final GridColumn bounds;
  private final GridRow insets;

  RenderContext(GridColumn bounds, GridRow insets) {
    this.bounds = bounds;
    this.insets = insets;
  }

  GridColumn getBounds() {
    return bounds;
  }

  GridRow getInsets() {
    return insets;
  }
}
