package layout.organic.force;

import graph.DataSource;
import layout.LayoutGraph;

/**
 * Uses the data source given at construction and ignores the graph's own sources.
 */
class MapNodeForce extends NodeSpecificForce {
  private DataSource forceMap;

  MapNodeForce(DataSource forceMap){
    this.forceMap = forceMap;
  }
  protected DataSource selectForceMap(LayoutGraph layoutGraph) {
    return forceMap;
  }
}
