package layout.organic.force;

/** Installs forces and steps on a layouter. */
public interface GraphConfigurator {
  /**
   * The grouping configurator builds a fresh context on each call, so each call installs a
   * separate set.
   */
  void configure(ForceDirectedLayouter layouter);
}
