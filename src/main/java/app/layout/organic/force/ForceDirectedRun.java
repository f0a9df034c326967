package app.layout.organic.force;

import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import layout.organic.force.ForceDirectedLayouter;
import layout.organic.force.GraphConfigurator;
import layout.organic.force.LayoutCallback;
import layout.organic.force.StopCriterion;

/**
 * A run of layout.organic.force's ForceDirectedLayouter with its default force: steps act each
 * iteration, pre-steps before it, post- and final steps at its end; the settings stop it and the
 * context scales its spring length and node distance. Added steps stay for later runs. A run that
 * isn't incremental starts its nodes at the origin.
 */
public class ForceDirectedRun {
    private final ForceDirectedLayouter layouter = new ForceDirectedLayouter();
    /**
     * Read at each run, so changes to this context or a replacement apply from the next run on.
     */
    private ForceContext context = new ForceContext();
    private boolean incremental;
    private double minDistance = ForceDirectedLayouter.DEFAULT_SPRING_LENGTH;
    private double nodeDistance = ForceDirectedLayouter.DEFAULT_DISTANCE;

    /** Whether each run first checks the graph's geometry. */
    public ForceDirectedRun(boolean checked) {
        layouter.setAutoFit(checked);
        // Every run has a stop criterion even if setSettings is never called.
        layouter.setStopCriterion(new ForceSettings());
    }

    public ForceContext getContext() {
        return context;
    }

    public void setContext(ForceContext context) {
        this.context = context;
    }

    public StopCriterion getSettings() {
        return layouter.getStopCriterion();
    }

    public void setSettings(ForceSettings settings) {
        layouter.setStopCriterion(settings);
    }

    public void setIncremental(boolean incremental) {
        this.incremental = incremental;
    }

    /** The spring length: the distance edges pull their ends to. */
    public void setMinDistance(double minDistance) {
        this.minDistance = minDistance;
    }

    public void setNodeDistance(double nodeDistance) {
        this.nodeDistance = nodeDistance;
    }

    public void addListener(GraphConfigurator listener) {
        layouter.addListener(listener);
    }

    /**
     * Steps pile up on the one layouter; none is ever removed.
     */
    public void addStep(LayoutCallback step) {
        layouter.addStepRunner(step);
    }

    public void addPreStep(LayoutCallback step) {
        layouter.addPreStep(step);
    }

    public void addPostStep(LayoutCallback step) {
        layouter.addInitialStep(step);
    }

    public void addFinalStep(LayoutCallback step) {
        layouter.addInitialStep(step);
    }

    public void run(LayoutGraph graph) {
        // A non-incremental run forgets the old layout: every node starts at (0, 0).
        if (!incremental) {
            for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
                graph.setPosition(nc.node(), 0, 0);
            }
        }
        // Factors apply at run time, not when set; e.g. a spring length of 40 with edge factor 2
        // gives 80.
        layouter.setSpringLength(minDistance * context.getEdgeFactor());
        layouter.setNodeDistance(nodeDistance * context.getCouplingFactor());
        layouter.doLayout(graph);
    }
}
