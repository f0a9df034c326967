package layout.organic.force;

class DeferredMove implements Runnable {
    private final LayoutRunner runner;
    private LayoutNode2 node;
    private LayoutState context;

    DeferredMove(LayoutRunner runner, LayoutNode2 node, LayoutState context) {
        this.runner = runner;
        this.node = node;
        // The context is wrapped once here, and run passes that wrapper rather than the caller's
        // instance.
        this.context = new DelegatingLayoutState(context);
    }

    public LayoutNode2 getNode() {
        return this.node;
    }

    public void run() {
        this.runner.moveNode(this.node, this.context);
    }
}
