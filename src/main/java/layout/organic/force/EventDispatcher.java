package layout.organic.force;

import app.graph.Edge;
import app.graph.Node;

/** Hands the graph changes a running layout is told of on to their handlers. */
class EventDispatcher {
  /** Handles a node of the original graph. */
  interface Handler {
    void handleNode(Node node);
  }

  /** Finds the layout's node for a node of the original graph. */
  interface NodeMap {
    Node lookup(Node original);
  }

  /** Takes edge updates. */
  interface Target {
    void updateEdge(Edge edge);
  }

  private final Handler handler;
  private final NodeMap nodeMap;
  private final Target target;

  EventDispatcher(Handler handler, NodeMap nodeMap, Target target) {
    this.handler = handler;
    this.nodeMap = nodeMap;
    this.target = target;
  }

  /**
   * These static accessors read the parts of a given dispatcher.
   */
  static Handler getHandler(EventDispatcher dispatcher) {
    return dispatcher.handler;
  }

  static NodeMap getNodeMap(EventDispatcher dispatcher) {
    return dispatcher.nodeMap;
  }

  static Target getTarget(EventDispatcher dispatcher) {
    return dispatcher.target;
  }

  /** The layout's node for an original node was found: the handler takes it. */
  void onNodeResolved(Node node, Node original) {
    // The handler gets the layout's node, not the original.
    handler.handleNode(node);
  }
}
