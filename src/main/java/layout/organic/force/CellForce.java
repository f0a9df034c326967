package layout.organic.force;

import layout.organic.force.grid.GridCell;
import layout.organic.force.grid.SpatialGrid;

/**
 * Applies the forces of the single nodes sharing the node's cell and the aggregated forces of all
 * other cells.
 * 
 */
class CellForce extends AbstractForceApplier {

  /**
   * Same reference the superclass keeps.
   */
  private final ForceLayout forceLayout;

  private CellForce(final ForceLayout outer) {
    super(outer, null);
    this.forceLayout = outer;
  }

  protected void computeForces(final LayoutNode node, final LayoutState stage,
      final MutableVector3 result) {
    final Vector3 pos = node.getPosition();
    final SpatialGrid grid = GraphUtil.gridOf(stage
        .getGraph());
    // The cell is chosen from x and y only; z plays no part.
    final GridCell c = grid.getCell(pos.getX(), pos.getY());
    // Nodes sharing the cell act one by one; every other cell acts through its aggregated center.
    applyToNeighbors(node, result, c, pos);
    applyToGrid(node, result, grid, c, pos);
  }

  CellForce(final ForceLayout forceLayout, final SyntheticMarker marker) {
    this(forceLayout);
  }
}
