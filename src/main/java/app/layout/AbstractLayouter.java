package app.layout;

import app.graph.GraphData;

/**
 * Base of the layouters: doLayout runs the layouter's layout on a graph it can lay out. A layouter
 * overrides canLayout and layout for a LayoutGraph, or for a GraphData, which the LayoutGraph
 * forms hand on to. The switches for the optional steps are kept for subclasses that support them.
 */
public class AbstractLayouter implements CoreLayouter {
    private boolean labelingEnabled;
    private boolean portCalculationEnabled;
    private boolean labelLayoutEnabled;
    private boolean routingEnabled;
    private boolean preprocessing;
    private boolean postprocessing;
    private LayoutStage delegatingLayouter;
    /**
     * Orientation and layout start enabled; every other switch starts off.
     */
    private boolean orientationEnabled = true;
    private boolean layoutEnabled = true;
    private final LayoutSettings layoutSettings = new LayoutSettings();

    public void doLayout(LayoutGraph graph) {
        // With layout disabled or the graph refused, the graph is left as it is and nothing is
        // reported.
        if (layoutEnabled && canLayout(graph)) {
            layout(graph);
        }
    }

    public boolean canLayout(LayoutGraph graph) {
        // Every LayoutGraph is a GraphData, so by default the choice goes to the GraphData form; a
        // subclass may override either.
        return canLayout((GraphData) graph);
    }

    public boolean canLayout(GraphData graph) {
        return true;
    }

    public void layout(LayoutGraph graph) {
        // The chain runs layout(LayoutGraph), then doLayout2, then layout(GraphData); a subclass
        // can step in at any link.
        doLayout2(graph);
    }

    protected void doLayout2(LayoutGraph graph) {
        layout((GraphData) graph);
    }

    /** Lays out nothing; a layouter overrides this or layout(LayoutGraph). */
    public void layout(GraphData graph) {
    }

    public void setPreprocessing(boolean enabled) {
        preprocessing = enabled;
    }

    public void setPostprocessing(boolean enabled) {
        postprocessing = enabled;
    }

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

    public void setOrientationEnabled(boolean enabled) {
        orientationEnabled = enabled;
    }

    public void setLayoutEnabled(boolean enabled) {
        layoutEnabled = enabled;
    }

    /**
     * Sets only the label layout switch; labelingEnabled is left as it is.
     */
    public void setLabelsEnabled(boolean enabled) {
        setLabelLayoutEnabled(enabled);
    }

    /** The arrangement settings of this layouter. */
    public LayoutSettings getLayoutSettings() {
        // The same instance on every call, so changes to it stay with this layouter.
        return layoutSettings;
    }
}
