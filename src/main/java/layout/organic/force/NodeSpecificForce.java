/*
 * Supplies CompositeForce with the force list stored for a node, in a data source that subclasses
 * pick from the underlying graph.
 */
package layout.organic.force;

import app.graph.DataSource;
import app.layout.LayoutGraph;

import java.util.Collections;
import java.util.List;

abstract class NodeSpecificForce extends CompositeForce {
  protected List getForces(LayoutNode node, LayoutState layoutState) {
    DataSource map = this.selectForceMap(layoutState.getGraph().getGraph());
    // A missing map or a missing entry yields an empty list, so the node gets no added force.
    if (map == null) {
      return Collections.EMPTY_LIST;
    }
    // Entries must be Lists whose elements are Force instances.
    List result = (List) map.get(node.getNode());
    if (result == null) {
      return Collections.EMPTY_LIST;
    }
    return result;
  }

  protected abstract DataSource selectForceMap(LayoutGraph layoutGraph);
}
