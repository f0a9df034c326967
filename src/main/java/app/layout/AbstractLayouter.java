package app.layout;

/**
 * Base of the layouters: doLayout runs the layouter's layout on a graph it can lay out. The
 * switches for the optional steps are kept for subclasses that support them.
 */
public abstract class AbstractLayouter {
    private boolean labelingEnabled;
    private boolean portCalculationEnabled;
    private boolean labelLayoutEnabled;
    private boolean routingEnabled;
    private LayoutStage delegatingLayouter;

    public void doLayout(LayoutGraph graph) {
        if (canLayout(graph)) {
            layout(graph);
        }
    }

    public abstract boolean canLayout(LayoutGraph graph);

    public abstract void layout(LayoutGraph graph);

    /** The stage this layouter runs through, or null when it runs directly. */
    public LayoutStage getDelegatingLayouter() {
        return delegatingLayouter;
    }

    public void setLabelingEnabled(boolean enabled) {
        labelingEnabled = enabled;
    }

    public void setPortCalculationEnabled(boolean enabled) {
        portCalculationEnabled = enabled;
    }

    public void setLabelLayoutEnabled(boolean enabled) {
        labelLayoutEnabled = enabled;
    }

    public void setRoutingEnabled(boolean enabled) {
        routingEnabled = enabled;
    }
}
