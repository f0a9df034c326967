package layout.organic.force;

import layout.organic.force.grid.SpatialGrid;

/** Ties a step-by-step runner to the tracker of the moves it makes. */
class GraphUtil {
  /** The side of a spatial grid cell, in spring lengths. */
  private static final double CELL_SPRING_LENGTHS = 2;
  private final ForceLayoutRunner layouter;
  private final MotionTracker tracker = new MotionTracker();

  GraphUtil(ForceLayoutRunner layouter) {
    this.layouter = layouter;
  }

  static ForceLayoutRunner getLayouter(GraphUtil util) {
    return util.layouter;
  }

  static MotionTracker getTracker(GraphUtil util) {
    return util.tracker;
  }

  /** The spatial grid of the graph's node centres, with cells two mean edge lengths wide. */
  static SpatialGrid gridOf(LayoutGraph graph) {
    // A mean edge length of 40 gives cells 80 wide. A zero edge length is floored so cells never
    // have zero size.
    return new SpatialGrid(graph, Math.max(graph.getEdgeLength(), Force.MIN_DISTANCE) * CELL_SPRING_LENGTHS);
  }
}
