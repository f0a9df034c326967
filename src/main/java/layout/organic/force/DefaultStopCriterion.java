package layout.organic.force;

/**
 * Cools geometrically from 1 by a factor each iteration; a run stops below the minimum
 * temperature or at the iteration limit.
 */
public class DefaultStopCriterion implements StopCriterion {
  static final int MAX_ITERATIONS = 400;
  private static final double COOLING = 0.98;
  private static final double MIN_TEMPERATURE = 0.001;

  public double computeTemperature(LayoutState state) {
    // Temperature is 0.98 to the power of the iteration: 1 at 0, about 0.13 at 100.
    return Math.pow(COOLING, state.getIteration());
  }

  public boolean shouldStop(LayoutState state) {
    // The temperature drops below 0.001 at iteration 342, before the limit of 400.
    return state.getIteration() >= MAX_ITERATIONS || computeTemperature(state) < MIN_TEMPERATURE;
  }
}
