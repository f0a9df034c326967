package app.layout;

/** A layouter that wraps another one, its core; by itself it runs the core. */
public abstract class LayoutStage implements CoreLayouter {
    /**
     * May be null: the stage then accepts every graph and lays out nothing.
     */
    private CoreLayouter coreLayouter;

    protected LayoutStage() {
    }

    protected LayoutStage(CoreLayouter coreLayouter) {
        this.coreLayouter = coreLayouter;
    }

    public CoreLayouter getCoreLayouter() {
        return coreLayouter;
    }

    public void setCoreLayouter(CoreLayouter coreLayouter) {
        this.coreLayouter = coreLayouter;
    }

    /** Whether the core can lay out the graph; true without a core. */
    protected boolean canLayoutCore(LayoutGraph graph) {
        return coreLayouter == null || coreLayouter.canLayout(graph);
    }

    /** Runs the core, if there is one. */
    protected void doLayoutCore(LayoutGraph graph) {
        if (coreLayouter != null) {
            // canLayout is not checked here; the core's doLayout decides that.
            coreLayouter.doLayout(graph);
        }
    }

    public boolean canLayout(LayoutGraph graph) {
        return canLayoutCore(graph);
    }

    public void doLayout(LayoutGraph graph) {
        doLayoutCore(graph);
    }
}
