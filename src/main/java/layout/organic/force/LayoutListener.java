package layout.organic.force;

import graph.layout.Graph;

/**
 * ForceDirectedLayouter calls beforeLayout before anything else, and afterLayout after both layout
 * states are released.
 */
public interface LayoutListener {
  void beforeLayout(Graph graph);
  void afterLayout(Graph graph);
}
