package layout.organic.force;

import app.graph.Edge;
import app.graph.Node;

/**
 * Auxiliary graph interface that is passed to the various components
 * during the layout process.
 */
public interface LayoutGraph {
  /**
   * Returns the layout information for the specified node.
   * @param node a node of the graph.
   * @return the layout information for the specified node.
   */
  LayoutNode getNode(Node node);

  /**
   * Returns the layout information for the specified edge.
   * @param edge an edge of the graph.
   * @return the layout information for the specified edge.
   */
  LayoutEdge getEdge(Edge edge);

  default LayoutNode getLayoutNode(Node node) {
    return getNode(node);
  }

  default LayoutEdge getLayoutEdge(Edge edge) {
    return getEdge(edge);
  }

  /** Returns the number of nodes of the graph being laid out. */
  int getNodeCount();

  /**
   * Scalar parameters of the current run. Components can only read them through this interface.
   */
  double getMinDistance();

  double getDamping();

  double getSpeed();

  double getY();

  double getX();

  double getEdgeLength();

  double getWidth();

  double getHeight();

  /** Returns a vector providing graph metrics information. */
  Vector3 getMetrics();

  /** Returns the number of edges of the graph being processed. */
  int getEdgeCount();

  /**
   * Returns the underlying graph instance.
   */
  app.layout.LayoutGraph getGraph();
}
