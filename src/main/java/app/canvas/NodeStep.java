/*
 * Enqueues its node on the context's enumerator in one call and returns true, marking the step
 * done at once.
 */
package app.canvas;

import app.graph.Node;

/** Puts a node into the walk's queue. */
class NodeStep implements Step {
    private final GroupingContext context;
    private final Node node;

    NodeStep(GroupingContext context, Node node) {
        this.context = context;
        this.node = node;
    }

    public boolean advance() {
        context.enumerator.enqueueNode(node);
        return true;
    }
}
