/*
 * A deferred job that, when run, fetches the dispatcher's target at that moment and has it update
 * the stored edge.
 */
package layout.organic.force;

import app.graph.Edge;

class EdgeUpdateTask implements Runnable {
  private final Edge originalEdge;
  private final EventDispatcher dispatcher;

  EdgeUpdateTask(EventDispatcher dispatcher, Edge originalEdge) {
    this.dispatcher = dispatcher;
    this.originalEdge = originalEdge;
  }

  @Override
  public void run() {
    EventDispatcher.getTarget(dispatcher)
      .updateEdge(originalEdge);
  }
}
