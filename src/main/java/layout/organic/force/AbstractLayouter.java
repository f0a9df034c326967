package layout.organic.force;

import app.layout.LayoutGraph;

/** Base of the steps that work on a layout graph with its per-run layout data. */
public abstract class AbstractLayouter {
  protected final LayoutGraph layoutGraph;
  protected final DefaultLayoutGraph layouter;

  protected AbstractLayouter(LayoutOptions options, LayoutGraph layoutGraph) {
    this.layoutGraph = layoutGraph;
    // Each step builds its own layout graph from the node centres as they are now.
    this.layouter = new DefaultLayoutGraph(layoutGraph);
  }

  public abstract void run();
}
