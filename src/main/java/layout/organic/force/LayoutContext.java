/*
 * Shared state for one layout: a NodeFamilyIndex and a node list, written and read through the
 * static accessors, plus an attraction object and two callbacks and a force that each receive this
 * context at construction. createStep builds a new OverlayDismisser for this context on every
 * call.
 */
package layout.organic.force;

import app.graph.NodeList;
import app.layout.grouping.NodeFamilyIndex;

final class LayoutContext {
    private NodeFamilyIndex graph;
    private NodeList nodeSet;
    private LayoutCallback firstStep = new ForceStep(this);
    private LayoutCallback secondStep = new GroupBoundsStep(this);
    private Force forceModel = new Painter(this);
    private AttractionForce stateBag = new AttractionForce();

    public LayoutContext() {
    }

    public LayoutCallback getFirstStep() {
        return this.firstStep;
    }

    public LayoutCallback getSecondStep() {
        return this.secondStep;
    }

    public Force getForceModel() {
        return this.forceModel;
    }

    public AttractionForce getStateBag() {
        return this.stateBag;
    }

    static NodeFamilyIndex getGraph(LayoutContext context) {
        return context.graph;
    }

    /**
     * The setters hand back the value they stored, which lets callers assign it and use it in one
     * expression.
     */
    static NodeFamilyIndex setGraph(LayoutContext context, NodeFamilyIndex value) {
        context.graph = value;
        return value;
    }

    static NodeList getNodeSet(LayoutContext context) {
        return context.nodeSet;
    }

    static NodeList setNodeSet(LayoutContext context, NodeList value) {
        context.nodeSet = value;
        return value;
    }

    public LayoutCallback createStep() {
        return new OverlayDismisser(this);
    }
}
