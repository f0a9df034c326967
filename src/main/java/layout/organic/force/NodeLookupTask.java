package layout.organic.force;

import app.graph.Node;

/**
 * Looks up the counterpart of the original node and hands both to the {@link EventDispatcher}.
 */
class NodeLookupTask implements Runnable {

  private final Node originalNode;
  private final EventDispatcher eventDispatcher;

  NodeLookupTask(final EventDispatcher eventDispatcher, final Node originalNode) {
    this.eventDispatcher = eventDispatcher;
    this.originalNode = originalNode;
  }

  public void run() {
    final Node n = EventDispatcher.getNodeMap(eventDispatcher)
        .lookup(this.originalNode);
    // An original node without a counterpart is dropped silently. onNodeResolved gets the found
    // node first and the original second.
    if (n == null) {
      return;
    }
    this.eventDispatcher.onNodeResolved(n, this.originalNode);
  }
}
