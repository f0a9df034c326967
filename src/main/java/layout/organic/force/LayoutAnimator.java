package layout.organic.force;

import app.layout.LayoutGraph;
import app.layout.organic.Ticker;

/**
 * Bridges a generic {@link Ticker} instance to a {@link ForceLayoutRunner}.
 * 
 */
class LayoutAnimator implements Ticker {

  private final LayoutGraph view;
  private int tickCount;
  private final ForceLayoutRunner runner;

  public LayoutAnimator(final ForceLayoutRunner runner, final LayoutGraph view) {
    this.runner = runner;
    this.view = view;
  }

  /**
   * Resets the runner and prepares it for the view.
   */
  public void start() {
    // Clears both flags before prepare, so a stopped or suspended runner can be restarted.
    runner.setStopped(false);
    runner.setSuspended(false);
    runner.prepare(view);
    tickCount = 0;
  }

  /**
   * Advances the runner by one tick, then runs the tasks handed to it since the last one.
   * 
   */
  public void tick(final long dt) {
    ForceLayoutRunner.setTickDuration(runner, dt);
    ForceLayoutRunner.setTickTime(runner, System.currentTimeMillis());
    // The current tick state is saved as the last one before step changes it; step returns the new
    // count, which start resets to 0.
    ForceLayoutRunner.setLastTickState(runner, ForceLayoutRunner.getTickState(runner));
    tickCount = runner.step(tickCount);
    runner.runTasks();
  }

  /**
   * Finishes the run and applies the result to the view.
   */
  public void stop() {
    // finish runs before applyTo, so the view receives the final result.
    runner.finish();
    runner.applyTo(view);
  }
}
