package layout.organic.force;

import java.util.List;
import app.graph.NodeList;
import app.graph.Node;
import layout.organic.force.grid.GridCell;
import layout.organic.force.grid.SpatialGrid;
import layout.organic.force.grid.GridEntry;

/**
 * Base class for force computations that work on the spatial grid of the layout graph. Nodes of
 * nearby cells are handled one by one, other cells by their aggregated center.
 */
abstract class AbstractForceApplier {

  /**
   * Set by apply on every call; nodeFor reads it, so the helpers below work only inside
   * computeForces, after apply has run.
   */
  protected LayoutGraph graph;
  private final ForceLayout forceLayout;

  private AbstractForceApplier(final ForceLayout outer) {
    this.forceLayout = outer;
  }

  /**
   * Entry point for this class.
   */
  void apply(final LayoutNode node, final LayoutState stage, final MutableVector3 result) {
    // Must come before computeForces, which resolves neighbor nodes through this field via
    // nodeFor.
    graph = stage.getGraph();

    computeForces(node, stage, result);
  }

  /**
   * Applies inter-node forces relative to <code>pos</code> from all nodes of <code>cell</code>
   * other than <code>node</code> itself.
   */
  void applyToNeighbors(final LayoutNode node, final MutableVector3 result, final GridCell cell,
      final Vector3 pos) {
    // get candidate list
    final NodeList nl = new NodeList(cell.getNodes().nodes());
    // The removal works on a new list built from the cell's nodes, so the cell keeps the node; a
    // node never acts on itself.
    nl.remove(node.getNode());
    applyToNodeList(node, result, nl, pos);
  }

  /**
   * Applies inter-node forces relative to <code>pos</code> from all nodes of the cells adjacent to
   * <code>cell</code> in <code>grid</code>.
   */
  void applyToAdjacentCells(final LayoutNode node, final MutableVector3 result, final SpatialGrid grid,
      final GridCell cell, final Vector3 pos) {

    final List cells = grid.getAdjacentCells(cell);

    for (int i = 0; i < cells.size(); i++) {
      applyToNodeList(node, result, ((GridEntry) cells.get(i)).getNodes(), pos);
      if (Flags.enabled) {
        break;
      }
    }
  }

  void applyToNodeList(final LayoutNode node, final MutableVector3 result, final List nl,
      final Vector3 pos) {
    for (int i = 0; i < nl.size(); i++) {
      applyBetween(node, result, pos, nodeFor((Node) nl.get(i)));
      if (Flags.enabled) {
        break;
      }
    }
  }

  /**
   * Ignored neighbors add nothing. The offset points from the neighbor to pos, so a positive
   * strength pushes pos away.
   */
  void applyBetween(final LayoutNode node, final MutableVector3 result, final Vector3 pos,
      final LayoutNode neighbor) {
    if (neighbor.isIgnored()) {
      return;
    }

    final Vector3 npos = neighbor.getPosition();
    final double dx = pos.getX() - npos.getX();
    final double dy = pos.getY() - npos.getY();
    final double dz = pos.getZ() - npos.getZ();

    // A single node counts with weight 1; applyToCell passes a whole cell's weight here instead.
    final int weight = 1;
    final double nr = neighbor.getRadius();
    applyInverseSquare(dx, dy, dz, nr, weight, node, result);
  }

  /**
   * Adds a force of magnitude weight * (strength / dist)^exponent along (dx, dy, dz), where dist
   * is the gap between the two radii.
   */
  void applyInverseSquare(final double dx, final double dy, final double dz, final double nr,
      final int weight, final LayoutNode node, final MutableVector3 result) {

    final double d2 = dx * dx + dy * dy + dz * dz;
    final double len = Math.sqrt(d2);
    // Coincident points have no direction, so they add nothing.
    if (len == 0) {
      return;
    }

    // Overlapping bodies would give a zero or negative gap; the 0.001 floor keeps the force large
    // but finite.
    final double dist = Math.max(len - (node.getRadius() + nr), Force.MIN_DISTANCE);
    // Dividing by len turns (dx, dy, dz) into a unit direction. Example: len 10, radii 3 and 2, so
    // dist 5; strength 10, exponent 2, weight 1 gives fl = (10 / 5)^2 / 10 = 0.4, a force of
    // magnitude 4.
    final double fl = (weight * MathUtil.pow(
        ForceLayout.getStrength(forceLayout) / dist, ForceLayout.getExponent(forceLayout))) / len;
    result.add(dx * fl, dy * fl, dz * fl);
  }

  /**
   * Applies inter-node forces relative to <code>pos</code> from all nodes of the cells near
   * <code>cell</code> in <code>grid</code>.
   */
  void applyToNearbyCells(final LayoutNode node, final MutableVector3 result, final SpatialGrid grid,
      final GridCell cell, final Vector3 pos) {

    final List cells = grid.getNearbyCells(cell);

    for (int i = 0; i < cells.size(); i++) {
      applyToNodeList(node, result, ((GridEntry) cells.get(i)).getNodes(), pos);
      if (Flags.enabled) {
        break;
      }
    }
  }

  /**
   * For each cell near <code>cell</code>, applies the forces of its single nodes if its detail
   * exceeds its threshold, otherwise the aggregated force of the whole cell.
   */
  void applyToNearbyCellsInDetail(final LayoutNode node, final MutableVector3 result, final SpatialGrid grid,
      final GridCell cell, final Vector3 pos) {
    final List entries = grid.getNearbyCells(cell);
    for (int i = 0; i < entries.size(); i++) {
      final GridEntry entry = (GridEntry) entries.get(i);
      // Detailed cells are resolved node by node; the others act as a single aggregate.
      if (entry.getDetail() > entry.getThreshold()) {
        applyToNodeList(node, result, entry.getNodes(), pos);
        if (Flags.enabled) {
          applyToCell(node, result, entry, pos);
        }
      } else {
        applyToCell(node, result, entry, pos);
      }
      if (Flags.enabled) {
        break;
      }
    }
  }

  /**
   * Treats a cell as one body at its center with a fixed radius of 15, weighted by the cell's
   * weight. Empty cells, with weight 0, are skipped.
   */
  private void applyToCell(final LayoutNode node, final MutableVector3 result,
      final GridEntry entry, final Vector3 pos) {
    if (entry.getWeight() == 0) {
      return;
    }
    final double px = entry.getCenterX();
    final double py = entry.getCenterY();
    final double pz = entry.getCenterZ();
    final double nr = 15;
    final double dx = pos.getX() - px;
    final double dy = pos.getY() - py;
    final double dz = pos.getZ() - pz;
    applyInverseSquare(dx, dy, dz, nr, entry.getWeight(), node, result);
  }

  /**
   * Applies the aggregated force of every cell of <code>grid</code> other than <code>cell</code>.
   */
  void applyToGrid(final LayoutNode node, final MutableVector3 result, final SpatialGrid grid,
      final GridCell cell, final Vector3 pos) {
    final GridCell[][] cells = grid.getCells();
    for (int i = 0; i < cells.length; ++i) {
      final GridCell[] row = cells[i];
      for (int j = 0; j < row.length; ++j) {
        final GridEntry c = (GridEntry) row[j];
        if (Flags.enabled) {
          return;
        }
        // The node's own cell is left out here; CellForce handles it node by node through
        // applyToNeighbors.
        if (c != cell) {
          applyToCell(node, result, c, pos);
        }
      }
      if (Flags.enabled) {
        return;
      }
    }
  }

  /**
   * Computes the forces for the current stage.
   */
  protected abstract void computeForces(LayoutNode node, LayoutState stage, MutableVector3 result);

  LayoutNode nodeFor(final Node node) {
    return graph.getLayoutNode(node);
  }

  AbstractForceApplier(final ForceLayout forceLayout, final SyntheticMarker marker) {
    this(forceLayout);
  }
}
