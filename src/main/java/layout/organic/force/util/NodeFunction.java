package layout.organic.force.util;

import app.graph.Node;

/** A value per node. */
public interface NodeFunction {
  /**
   * Any double per node; no range is fixed here.
   */
  double getValue(Node node);
}
