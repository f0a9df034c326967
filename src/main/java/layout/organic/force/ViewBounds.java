package layout.organic.force;

import java.awt.Rectangle;
import app.layout.LayoutGraph;
import app.layout.LayoutPainter;
import app.layout.grid.GridColumn;
import app.layout.grid.GridRow;
import app.graph.NodeList;
import app.geom.DiagramPoint;

/**
 * Holds the extent of a view's graph widened by the insets of its context.
 */
class ViewBounds {

  private final LayoutGraph view;
  private final NodeList savedPositions;
  private final RenderContext context;
  private final double width;
  private final double height;
  private final DiagramPoint center;

  ViewBounds(final RenderContext context, final LayoutGraph view) {
    this.view = view;
    this.context = context;
    // Captured once; paint moves only these nodes, not any added later.
    savedPositions = new NodeList(view.nodes());
    final Rectangle r = view.getBoundingBox();
    final GridColumn gb = context.getBounds();
    final GridRow ci = context.getInsets();
    // Width is widened by the GridColumn insets, height by the GridRow insets. Example: box x 0 to 100,
    // insets 10 and 30 give l = -10, h = 130, width 140, center x 60.
    final double l = r.getMinX() - gb.getLeadingInset();
    final double h = r.getMaxX() + gb.getTrailingInset();
    width = h - l;
    final double t = r.getMinY() - ci.getLeadingInset();
    final double b = r.getMaxY() + ci.getTrailingInset();
    height = b - t;
    this.center = new DiagramPoint((h + l) / 2.0, (b + t) / 2.0);
  }

  /**
   * Row count comes from the GridColumn index and column count from the GridRow index.
   */
  public int getRowCount() {
    return context.getBounds().getIndex();
  }

  public int getColumnCount() {
    return context.getInsets().getIndex();
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  public void paint() {
    final GridColumn gb = context.getBounds();
    final GridRow ci = context.getInsets();
    // Shifts the captured nodes by the offset between the new midpoint and the stored center.
    final DiagramPoint newMid = new DiagramPoint(gb.getOrigin() + gb.getSize()
        / 2.0, ci.getOrigin() + ci.getSize() / 2.0);
    LayoutPainter.moveNodes(view, savedPositions
        .nodes(), newMid.x - center.x, newMid.y - center.y);
  }
}
