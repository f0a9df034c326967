package app.layout.organic;

import app.geom.DiagramPoint;
import app.graph.Node;
import app.layout.AbstractLayouter;
import app.layout.CoreLayouter;
import app.layout.LayoutGraph;
import app.layout.NodeFilter;

/**
 * The organic layouter: a force-directed layout of the graph, started from the best-scoring of a
 * few starts (OrganicEngine), through its stages: filtered nodes take their filter size for the
 * run (StateRestoringLayouter), grouped graphs run by the group mode (NodeGroupLayouter), and a
 * time-limited refinement follows for the nodes marked under REFINEMENT_KEY
 * (TimeLimitedLayouter). Nodes that node data under MOVABLE_KEY marks false stay where they are.
 */
public class OrganicLayouter extends AbstractLayouter {
    /** Control-flow flag; left at its default. */
    public static boolean CONTROL_FLAG;
    /** Node data: true for the nodes a refinement moves after the layout. */
    public static final Object REFINEMENT_KEY = "app.layout.organic.OrganicLayouter.REFINEMENT_KEY";
    /** Node data: false holds a node still. */
    public static final Object MOVABLE_KEY = "app.layout.organic.OrganicLayouter.MOVABLE_KEY";
    /**
     * These three go unchanged to TimeLimitedLayouter.create, together with the time prepare runs.
     */
    static final double RATIO = 1;
    static final long TIMEOUT = 30000;
    static final byte REFINEMENT_MODE = 1;

    private double stiffness = 0.5;
    private double repulsion = 1;
    private double edgeLength = 50;
    private int iterations = 400;
    private boolean useNodeSizes = true;
    private boolean adjustEdges;
    private CoreLayouter stages;

    public void setStiffness(double stiffness) {
        this.stiffness = stiffness;
    }

    public void setRepulsion(double repulsion) {
        this.repulsion = repulsion;
    }

    /**
     * The scores divide by the edge length, so zero gives infinite or NaN scores.
     */
    public void setEdgeLength(double edgeLength) {
        this.edgeLength = edgeLength;
    }

    /**
     * This caps the force run; the default stop criterion can still end it sooner.
     */
    public void setIterations(int iterations) {
        this.iterations = iterations;
    }

    public void setUseNodeSizes(boolean useNodeSizes) {
        this.useNodeSizes = useNodeSizes;
    }

    /** Whether edges lose their bends, drawn straight between the new node places. */
    public void setAdjustEdges(boolean adjustEdges) {
        this.adjustEdges = adjustEdges;
    }

    double getStiffness() {
        return stiffness;
    }

    double getRepulsion() {
        return repulsion;
    }

    double getEdgeLength() {
        return edgeLength;
    }

    int getIterations() {
        return iterations;
    }

    boolean isUseNodeSizes() {
        return useNodeSizes;
    }

    boolean isAdjustEdges() {
        return adjustEdges;
    }

    /** Builds the stages for the next run; its refinement time counts from here. */
    public void prepare() {
        OrganicEngine engine = new OrganicEngine(this);
        // One engine serves both the group stage and the time-limited core.
        NodeGroupLayouter groups = new NodeGroupLayouter(engine, new FallbackBoundsCalculator(engine));
        groups.setCoreLayouter(TimeLimitedLayouter.create(engine, RATIO, TIMEOUT, REFINEMENT_MODE, System.currentTimeMillis()));
        stages = new StateRestoringLayouter(groups, null);
    }

    @Override
    public void doLayout(LayoutGraph graph) {
        // Stages from an earlier prepare call are used once. Otherwise they are built now, and the
        // refinement time counts from this call.
        if (stages == null) {
            prepare();
        }
        stages.doLayout(graph);
        // Dropped after each run, so the next run builds fresh stages with a fresh start time.
        stages = null;
    }

    /** Gives a node its filter's size for the run, about its centre. */
    static void applyFilter(Node node, NodeFilter filter, LayoutGraph graph) {
        // The centre is read before resizing and set back afterwards, so the node changes size
        // about its centre, not its corner.
        DiagramPoint center = graph.getCenter(node);
        graph.setSize(node, filter.getWidth(), filter.getHeight());
        graph.setCenter(node, center);
    }
}
