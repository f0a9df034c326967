package layout.organic.force;

/**
 * Lays out grouped graphs: before the run, group nodes and their parents are marked and group
 * radii estimated; every iteration, groups follow their children and their radii are measured;
 * members are drawn to their group, groups to their members; the grouping index is released at
 * the end. A graph without grouping data is not affected.
 */
public class GroupingStyleConfigurator implements GraphConfigurator {
  public void configure(ForceDirectedLayouter layouter) {
    // One context per call, so the steps and forces installed below share the same grouping data.
    LayoutContext context = new LayoutContext();
    layouter.addPreStep(context.getSecondStep());
    layouter.addStepRunner(context.getFirstStep());
    layouter.addForce(context.getStateBag());
    layouter.addForce(context.getForceModel());
    layouter.addInitialStep(context.createStep());
  }
}
