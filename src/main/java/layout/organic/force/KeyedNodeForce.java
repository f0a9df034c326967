/*
 * Takes each node's force list from the layout graph's data source registered under KEY.
 */
package layout.organic.force;

import app.graph.DataSource;
import app.layout.LayoutGraph;

class KeyedNodeForce extends NodeSpecificForce {
  static final Object KEY = "DP_KEY_NODE_SPECIFIC_FORCE_CALCULATORS";

  protected DataSource selectForceMap(LayoutGraph layoutGraph) {
    return layoutGraph.getDataSource(KEY);
  }
}
