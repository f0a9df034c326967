package app.layout.organic;

import app.graph.DataSource;
import app.graph.DataValueMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.Polyline;
import app.util.Sorts;
import app.layout.CoreLayouter;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.hints.LayoutHints;
import app.layout.refine.RefinementLayouter;
import app.util.DataMaps;
import app.util.NodeSetHelper;

/**
 * Runs the core layouter, then a refinement pass limited to whatever remains of the timeout
 * counted from startTime.
 */
class TimeLimitedLayouter extends LayoutStage
{

    private TimeLimitedLayouter(CoreLayouter corelayouter)
    {
        super(corelayouter);
    }

    /**
     * startTime must be in System.currentTimeMillis units, because doLayout subtracts it from that
     * value.
     */
    static TimeLimitedLayouter create(CoreLayouter corelayouter, double ratio, long timeout, byte mode, long startTime)
    {
        TimeLimitedLayouter timelimitedlayouter = new TimeLimitedLayouter(corelayouter);
        timelimitedlayouter.setRatio(ratio);
        timelimitedlayouter.setTimeout(timeout);
        timelimitedlayouter.setMode(mode);
        timelimitedlayouter.setStartTime(startTime);
        return timelimitedlayouter;
    }

    public double getRatio()
    {
        return ratio;
    }

    public void setRatio(double ratio)
    {
        this.ratio = ratio;
    }

    public long getTimeout()
    {
        return timeout;
    }

    public void setTimeout(long timeout)
    {
        this.timeout = timeout;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public byte getMode()
    {
        return mode;
    }

    public void setMode(byte mode)
    {
        this.mode = mode;
    }

    public boolean canLayout(LayoutGraph layoutgraph)
    {
        return canLayoutCore(layoutgraph);
    }

    /**
     * Builds a sort key for every node and sorts them with an OrderChecker holding the given map.
     * The checker's result decides.
     */
    private boolean isOrdered(LayoutGraph layoutgraph, DataValueMap datavaluemap)
    {
        boolean flag = OrganicLayouter.CONTROL_FLAG;
        Polyline polyline = new Polyline();
        NodeCursor nodecursor = layoutgraph.nodes();
        while(nodecursor.ok())
        {
            Node node = nodecursor.node();
            polyline.add(new NodeSortKey(this, node, layoutgraph));
            nodecursor.next();
            if(flag)
                break;
        }

        OrderChecker orderchecker = new OrderChecker(datavaluemap);
        Sorts.sort(polyline, orderchecker);
        return orderchecker.isOrdered();
    }

    public void doLayout(LayoutGraph layoutgraph)
    {
        doLayoutCore(layoutgraph);
        // For example, timeout 5000 with startTime 1000 ms ago leaves 4000 ms for refinement.
        long remaining = timeout - (System.currentTimeMillis() - startTime);
        // Refinement is skipped for mode 0, when no refinement provider is registered, or when no
        // time is left.
        if(mode == 0 || layoutgraph.getDataProvider(OrganicLayouter.REFINEMENT_KEY) == null || remaining <= 0L)
            return;
        DataValueMap datavaluemap = DataMaps.createNodeMap();
        // The same map later serves as the refiner's node input.
        if(!isOrdered(layoutgraph, datavaluemap))
            return;
        layoutgraph.addDataProvider(RefinementLayouter.NODE_INPUT_KEY, datavaluemap);
        NodeSetHelper nodesethelper = new NodeSetHelper(layoutgraph);
        nodesethelper.apply();
        DataSource datasource = layoutgraph.getDataProvider(LayoutHints.HINTS_KEY);
        // Hints are taken off for the refinement and put back afterwards.
        if(datasource != null)
            layoutgraph.removeDataProvider(LayoutHints.HINTS_KEY);
        RefinementLayouter refiner = new RefinementLayouter();
        refiner.setMaximumDuration(remaining);
        refiner.setScope((byte)3);
        // The ratio is rounded up, so 1.2 gives an iteration factor of 2.
        refiner.setIterationFactor((int)Math.ceil(getRatio()));
        refiner.setInitialPlacement((byte)0);
        refiner.setGroupNodeMode((byte)1);
        refiner.setAutoCleanup(false);
        refiner.doLayout(layoutgraph);
        if(datasource != null)
            layoutgraph.addDataProvider(LayoutHints.HINTS_KEY, datasource);
        // Setup is undone after the refinement: the node input is removed and the node set helper
        // restored.
        layoutgraph.removeDataProvider(RefinementLayouter.NODE_INPUT_KEY);
        nodesethelper.restore();
    }

    static double ratioOf(TimeLimitedLayouter timelimitedlayouter)
    {
        return timelimitedlayouter.ratio;
    }

    private double ratio;
    private long timeout;
    private long startTime;
    private byte mode;
}
