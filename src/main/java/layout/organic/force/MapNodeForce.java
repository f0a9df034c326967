/*
 * Takes each node's force list from a data source fixed at construction, whatever the graph.
 */
package layout.organic.force;

import app.graph.DataSource;
import app.layout.LayoutGraph;

class MapNodeForce extends NodeSpecificForce {
  private DataSource forceMap;

  MapNodeForce(DataSource forceMap){
    this.forceMap = forceMap;
  }
  protected DataSource selectForceMap(LayoutGraph layoutGraph) {
    return forceMap;
  }
}
