/*
 * Declares how a running layout is controlled: it can run tasks on the layout, attach and detach a
 * LayoutState, report whether it is running or stable, set edge length, node mass, position and
 * size, remove nodes, and create node handles and node properties for a DefaultLayoutGraph.
 */
package layout.organic.force;

import app.graph.Edge;
import app.graph.Node;

public interface LayoutController {

  void runOnLayout(final Runnable t);

  void attachGraph(LayoutState state);

  boolean isRunning();

  void detachGraph(LayoutState state);

  boolean isStable();

  void setEdgeLength(Edge edge, double length);

  void setNodeMass(Node node, double mass);

  void setNodeX(Node node, double x);

  void setNodeY(Node node, double y);

  void setNodeZ(Node node, double z);

  void setNodeWidth(Node node, double w);

  void setNodeHeight(Node node, double h);

  void setNodePosition(Node node, Vector3 v);

  void setNodeBounds(Node node, double w, double h);

  void removeNode(Node node);

  NodeHandle createNodeHandle(DefaultLayoutGraph state, Object element);

  DefaultLayoutNode createNodeProperty(DefaultLayoutGraph state, Object element);
}
