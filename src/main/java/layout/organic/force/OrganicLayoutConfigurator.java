package layout.organic.force;

/**
 * Lays out nodes placed in a cell grid: before a run the grid is read, every iteration the ranks
 * of its columns and rows are placed, and edge springs keep overlapping spans apart. Also the home
 * of tests on layout nodes shared by the forces.
 */
public class OrganicLayoutConfigurator implements GraphConfigurator {
  private final ForceLayoutData layouter = new ForceLayoutData();

  public void configure(ForceDirectedLayouter target) {
    // The grid is read before the first iteration, so the placer and forces below find its data in
    // place.
    target.addPreStep(layouter.getNodePlacer());
    target.addLayoutListener(layouter.getPlacer());
    target.addStepRunner(layouter.getResolver());
    target.addForce(new ForceModel(this));
    target.addForce(layouter.getRepulsion());
  }

  static ForceLayoutData getLayouter(OrganicLayoutConfigurator configurator) {
    return configurator.layouter;
  }

  /** Whether a is a group that holds b, directly or further up. */
  static boolean isAncestorNode(LayoutNode a, LayoutNode b) {
    // The walk starts at b's parent, so a node never counts as its own ancestor.
    for (LayoutNode p = b.getParent(); p != null; p = p.getParent()) {
      if (p == a) return true;
    }
    return false;
  }

  static boolean isGroupOrFixedNode(LayoutNode node) {
    // Only a DefaultLayoutNode can count as a group here; any node counts when it is fixed.
    return (node instanceof DefaultLayoutNode && ((DefaultLayoutNode) node).isGroupNode()) || node.isFixed();
  }

  /** Whether the node stands for a rank line of the grid rather than for a node of the graph. */
  static boolean isUnitScaledNode(LayoutNode node) {
    // The grid lines are the nodes the node placer marks as dummies.
    return node.isDummy();
  }
}
