/*
 * Callback that, when applied, asks its EdgeRouter to release the routes of the layout graph it is
 * given.
 */
package layout.organic.force;

class FixedGroupingListener implements LayoutCallback {
  /**
   * Both collaborators are fixed at construction.
   */
  private final EdgeRouter fixedGroupingInitializer;
  private final FixedGroupingConfigurator configurator;

  FixedGroupingListener(FixedGroupingConfigurator configurator, EdgeRouter fixedGroupingInitializer) {
    this.configurator = configurator;
    this.fixedGroupingInitializer = fixedGroupingInitializer;
  }

  @Override
  public void apply(LayoutState graph, DefaultLayoutGraph layoutGraph) {
    fixedGroupingInitializer.releaseRoutes(layoutGraph);
  }
}
