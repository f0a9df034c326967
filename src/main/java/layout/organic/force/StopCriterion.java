package layout.organic.force;

/** Decides the temperature of each iteration and when a run stops. */
public interface StopCriterion {
  /**
   * The temperature for the iteration the state describes; nothing here fixes its range.
   */
  double computeTemperature(LayoutState state);

  boolean shouldStop(LayoutState state);
}
