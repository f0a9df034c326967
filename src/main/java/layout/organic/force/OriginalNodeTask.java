/*
 * A Runnable that, when run, fetches the dispatcher's handler through EventDispatcher.getHandler
 * and passes it the node given at construction. The handler is looked up at run time, not at
 * construction.
 */
package layout.organic.force;

import app.graph.Node;

class OriginalNodeTask implements Runnable {
    private final Node originalNode;
    private final EventDispatcher dispatcher;

    OriginalNodeTask(EventDispatcher dispatcher, Node originalNode) {
        this.dispatcher = dispatcher;
        this.originalNode = originalNode;
    }

    public void run() {
        EventDispatcher.getHandler(this.dispatcher).handleNode(this.originalNode);
    }
}
