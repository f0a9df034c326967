package layout.organic.force;

import app.layout.LayoutGraph;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a force-directed layout an iteration at a time, for an animation: prepare, step until it
 * ends, finish, apply. A stopped or suspended runner does not step.
 */
class ForceLayoutRunner {
  private final ForceDirectedLayouter layouter;
  private LayoutGraph graph;
  private boolean stopped;
  private boolean suspended;
  private long tickDuration;
  private long tickTime;
  private long lastTickState;
  private final List<Runnable> tasks = new ArrayList<>();

  ForceLayoutRunner(ForceDirectedLayouter layouter) {
    this.layouter = layouter;
  }

  void prepare(LayoutGraph view) {
    graph = view;
    layouter.prepareLayout(view);
  }

  /** Runs one iteration unless the run is over, stopped or suspended; gives the next iteration number. */
  int step(int iteration) {
    // The iteration number is returned unchanged, so the caller can try again later without
    // skipping a number.
    if (stopped || suspended || graph == null || layouter.isFinished()) {
      return iteration;
    }
    // Set before the visit, so forces that read the iteration see the current one.
    layouter.setIteration(iteration);
    layouter.getPostProcessor().visitState(layouter.currentGraph());
    return iteration + 1;
  }

  /** Keeps a task for the end of the next tick. */
  void runOnLayout(Runnable task) {
    tasks.add(task);
  }

  /** Runs the kept tasks, in order, while a run is prepared. */
  void runTasks() {
    // With no prepared run, tasks stay queued for a later run. Taking from the front keeps the
    // order they were handed in.
    while (graph != null && !tasks.isEmpty()) {
      tasks.remove(0).run();
    }
  }

  /** Whether a run is prepared and not yet applied. */
  boolean isRunning() {
    return graph != null;
  }

  void finish() {
    if (graph != null) {
      layouter.finishLayout(graph);
    }
  }

  /** Finishing wrote the layout to the graph it ran on; the runner lets go of it. */
  void applyTo(LayoutGraph view) {
    reset();
  }

  /** Forgets the graph of the last run. */
  void reset() {
    graph = null;
  }

  void setStopped(boolean stopped) {
    this.stopped = stopped;
  }

  void setSuspended(boolean suspended) {
    this.suspended = suspended;
  }

  static long getTickState(ForceLayoutRunner runner) {
    // The start of the tick: a tick time of 1000 with a duration of 16 gives 984.
    return runner.tickTime - runner.tickDuration;
  }

  static void setLastTickState(ForceLayoutRunner runner, long state) {
    runner.lastTickState = state;
  }

  static void setTickDuration(ForceLayoutRunner runner, long duration) {
    runner.tickDuration = duration;
  }

  static void setTickTime(ForceLayoutRunner runner, long time) {
    runner.tickTime = time;
  }
}
