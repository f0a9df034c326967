/*
 * Hooks called with the input graph before a layout is prepared and after it finishes.
 */
package layout.organic.force;

import app.graph.GraphData;

public interface LayoutListener {
  void beforeLayout(GraphData graph);
  void afterLayout(GraphData graph);
}
