/*
 * A Runnable that performs one node move later. It captures the runner, the node and a
 * DelegatingLayoutState wrapped around the given state; run passes them to moveNode, and getNode
 * reports which node is pending.
 */
package layout.organic.force;

class DeferredMove implements Runnable {
    private final LayoutRunner runner;
    private DefaultLayoutNode node;
    private LayoutState context;

    DeferredMove(LayoutRunner runner, DefaultLayoutNode node, LayoutState context) {
        this.runner = runner;
        this.node = node;
        this.context = new DelegatingLayoutState(context);
    }

    public DefaultLayoutNode getNode() {
        return this.node;
    }

    public void run() {
        this.runner.moveNode(this.node, this.context);
    }
}
