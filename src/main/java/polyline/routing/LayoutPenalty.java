package polyline.routing;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An extension of the router: told when a run starts (onPrepare, attach) and ends (onFinish,
 * reset), when an edge is set up (updateCurrentGroup, configure), before and after it is routed
 * (onNodeStart, routeEdges, processNode); it adds costs to the search steps (getAdditionalCost,
 * computeCost, apply per port) and start candidates (addGroupSegments). It keeps the last cost it
 * recorded under each name.
 */
abstract class LayoutPenalty {
    private LayoutContext context;
    private EdgeRouter routing;
    private final Map<String, Double> recorded = new HashMap<>();

    void setRouting(EdgeRouter routing) {
        this.routing = routing;
    }

    EdgeRouter getRouting() {
        return routing;
    }

    protected LayoutContext getContext() {
        return context;
    }

    protected void onPrepare(LayoutContext context) {
        // onPrepare and attach share one step; an override of onPrepare that skips super leaves
        // getContext null.
        attach(context);
    }

    protected void attach(LayoutContext context) {
        this.context = context;
    }

    protected void onFinish() {
        reset();
    }

    protected void reset() {
    }

    protected void updateCurrentGroup(NodeContext context) {
        configure(context);
    }

    protected void configure(NodeContext context) {
    }

    protected double getAdditionalCost(Bend bend) {
        return computeCost(bend);
    }

    protected double computeCost(Bend bend) {
        // The default adds nothing, so a subclass pays only for what it overrides.
        return 0;
    }

    /** Adds each port's penalty to its ratio. */
    void apply(Bend candidate, Annotated data, Span[] spans, Port[] ports, double[] ratios, double[] clearances) {
        for (int i = 0; i < ports.length; i++) {
            // The arrays run in step by port index; spans, clearances and ratios must be at least
            // as long as ports.
            ratios[i] += computePenalty(candidate, data, spans[i], ports[i], clearances[i]);
        }
    }

    protected double computePenalty(Bend candidate, Annotated data, Span span, Port port, double clearance) {
        return 0;
    }

    protected void record(String name, double cost, boolean hard) {
        // A later record under the same name replaces the earlier cost.
        recorded.put(name, cost);
    }

    protected void recordCost(String name, double cost, boolean hard) {
        record(name, cost, hard);
    }

    protected void onNodeStart(NodeContext context) {
    }

    protected void routeEdges(NodeContext context) {
    }

    protected void processNode(NodeContext context) {
    }

    protected void addGroupSegments(List segments) {
    }
}
