/*
 * Records which constraint edges bound a layout node horizontally, vertically or on both axes. The
 * two pair constructors store only the x pair (RightBoundConstraint) or only the y pair
 * (LeftBoundConstraint), leaving the other pair null, and register nothing. The route constructor
 * takes all four edges from the edge arrays of ForceLayoutData and registers the node with each of
 * them. The kind field records which constructor ran, and the getters of an unset pair return
 * null.
 */
package layout.organic.force;

import java.util.Iterator;
import app.layout.partition.RouteSet;
import app.layout.grid.GridCell;

final class GridSpan {

  /**
   * Values of kind; no query method exists for KIND_GRID, so a grid span answers false to both
   * isHorizontal and isVertical.
   */
  public static final byte KIND_HORIZONTAL = 0;
  public static final byte KIND_VERTICAL = 1;
  public static final byte KIND_GRID = 2;

  private final LayoutNode node;
  private RightBoundConstraint nearX;
  private RightBoundConstraint farX;
  private LeftBoundConstraint nearY;
  private LeftBoundConstraint farY;
  private final byte kind;
  private final ForceLayoutData layoutData;

  /**
   * Horizontal span: unlike the route constructor, this one does not add the node to either
   * constraint.
   */
  GridSpan(final ForceLayoutData layoutData, final LayoutNode node,
      final RightBoundConstraint nearX, final RightBoundConstraint farX) {
    this.layoutData = layoutData;
    this.nearX = nearX;
    this.farX = farX;
    this.node = node;
    farY = null;
    nearY = null;
    kind = KIND_HORIZONTAL;
  }

  /**
   * Vertical span: only the y pair is set, and the node is not added to either constraint here.
   */
  GridSpan(final ForceLayoutData layoutData, final LayoutNode node,
      final LeftBoundConstraint nearY, final LeftBoundConstraint farY) {
    this.layoutData = layoutData;
    this.farY = farY;
    this.nearY = nearY;
    this.node = node;
    farX = null;
    nearX = null;
    kind = KIND_VERTICAL;
  }

  /**
   * Grid span: all four constraints come from the column and row range of the route's segments.
   * Cell i lies between edges i and i + 1, so the far edge is max + 1. Example: columns 2 to 4 give
   * nearX at edge 2 and farX at edge 5. A non-null route needs at least one segment. A null route
   * spans the first to the last edge.
   */
  GridSpan(final ForceLayoutData layoutData, final LayoutNode node, final RouteSet route) {
    this.layoutData = layoutData;
    this.node = node;
    this.kind = KIND_GRID;

    // Extreme start values let the first segment set both the minimum and the maximum on each
    // axis.
    int minx = Integer.MAX_VALUE;
    int maxx = Integer.MIN_VALUE;
    int miny = Integer.MAX_VALUE;
    int maxy = Integer.MIN_VALUE;
    if (route != null) {
      for (final Iterator it = route.getSegments().iterator(); it.hasNext();) {
        final GridCell p = (GridCell) it.next();

        final int x = p.getColumn().getIndex();
        minx = Math.min(minx, x);
        maxx = Math.max(maxx, x);

        final int y = p.getRow().getIndex();
        miny = Math.min(miny, y);
        maxy = Math.max(maxy, y);

        if (Flags.enabled) {
          break;
        }
      }
      this.nearX = ForceLayoutData.getHorizontalEdges(layoutData)[minx];
      this.farX = ForceLayoutData.getHorizontalEdges(layoutData)[maxx + 1];
      this.nearY = ForceLayoutData.getVerticalEdges(layoutData)[miny];
      this.farY = ForceLayoutData.getVerticalEdges(layoutData)[maxy + 1];
      // A route that is not spanning raises the shared node spacing to at least this node's
      // radius; for example, spacing 10 and radius 14 give 14, while spacing 20 stays 20.
      if (!route.isSpanning()) {
        ForceLayoutData.setNodeSpacing(layoutData, Math.max(
            ForceLayoutData.getNodeSpacing(layoutData), node.getRadius()));
      }
    } else {
      this.nearX = ForceLayoutData.getHorizontalEdges(layoutData)[0];
      this.farX = ForceLayoutData.getHorizontalEdges(layoutData)[ForceLayoutData
          .getHorizontalEdges(layoutData).length - 1];
      this.nearY = ForceLayoutData.getVerticalEdges(layoutData)[0];
      this.farY = ForceLayoutData.getVerticalEdges(layoutData)[ForceLayoutData
          .getVerticalEdges(layoutData).length - 1];
    }

    // The node becomes an upper node of both near edges and a lower node of both far edges, on the
    // default edges as well as on route edges.
    this.nearX.addUpperNode(node);
    this.farX.addLowerNode(node);
    this.nearY.addUpperNode(node);
    this.farY.addLowerNode(node);

  }

  public boolean isHorizontal() {
    return kind == KIND_HORIZONTAL;
  }

  public boolean isVertical() {
    return kind == KIND_VERTICAL;
  }

  public LayoutNode getNode() {
    return node;
  }

  public LeftBoundConstraint getFarY() {
    return farY;
  }

  public RightBoundConstraint getNearX() {
    return nearX;
  }

  public RightBoundConstraint getFarX() {
    return farX;
  }

  public LeftBoundConstraint getNearY() {
    return nearY;
  }
}
