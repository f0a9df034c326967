/*
 * Layout stage that runs its core layouter and then, if time is left, hands the result to a
 * RefinementLayouter for another pass. create sets the ratio, the timeout in milliseconds, the
 * mode and the start time. doLayout measures the remaining time from startTime with
 * System.currentTimeMillis. Refinement runs only when mode is non-zero, a provider is registered
 * under OrganicLayouter.REFINEMENT_KEY, time is left and isOrdered accepts the nodes. Layout hints
 * are taken off the graph during refinement and put back afterwards.
 */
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

class TimeLimitedLayouter extends LayoutStage
{

    private TimeLimitedLayouter(CoreLayouter coreLayouter)
    {
        super(coreLayouter);
    }

    static TimeLimitedLayouter create(CoreLayouter coreLayouter, double ratio, long timeout, byte mode, long startTime)
    {
        TimeLimitedLayouter layouter = new TimeLimitedLayouter(coreLayouter);
        layouter.setRatio(ratio);
        layouter.setTimeout(timeout);
        layouter.setMode(mode);
        layouter.setStartTime(startTime);
        return layouter;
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

    public boolean canLayout(LayoutGraph graph)
    {
        return canLayoutCore(graph);
    }

    private boolean isOrdered(LayoutGraph graph, DataValueMap order)
    {
        boolean flag = OrganicLayouter.CONTROL_FLAG;
        Polyline keys = new Polyline();
        NodeCursor nc = graph.nodes();
        while(nc.ok())
        {
            Node node = nc.node();
            keys.add(new NodeSortKey(this, node, graph));
            nc.next();
            if(flag)
                break;
        }

        // The answer comes from the OrderChecker after it has served as the comparator for sorting
        // one NodeSortKey per node, with order being the map the checker was built with.
        OrderChecker checker = new OrderChecker(order);
        Sorts.sort(keys, checker);
        return checker.isOrdered();
    }

    public void doLayout(LayoutGraph graph)
    {
        doLayoutCore(graph);
        // Example: a timeout of 2000 and a start 1500 ms ago leave 500 ms, which becomes the
        // refiner's maximum duration; zero or less skips refinement.
        long remaining = timeout - (System.currentTimeMillis() - startTime);
        if(mode == 0 || graph.getDataProvider(OrganicLayouter.REFINEMENT_KEY) == null || remaining <= 0L)
            return;
        DataValueMap order = DataMaps.createNodeMap();
        if(!isOrdered(graph, order))
            return;
        // The order map is registered as the refiner's node input only for this pass and removed
        // afterwards, bracketed like the hints and node sets.
        graph.addDataProvider(RefinementLayouter.NODE_INPUT_KEY, order);
        NodeSetHelper nodeSets = new NodeSetHelper(graph);
        nodeSets.apply();
        DataSource hints = graph.getDataProvider(LayoutHints.HINTS_KEY);
        if(hints != null)
            graph.removeDataProvider(LayoutHints.HINTS_KEY);
        RefinementLayouter refiner = new RefinementLayouter();
        refiner.setMaximumDuration(remaining);
        refiner.setScope((byte)3);
        // The iteration factor is the ratio rounded up, so a ratio of 1.2 gives 2.
        refiner.setIterationFactor((int)Math.ceil(getRatio()));
        refiner.setInitialPlacement((byte)0);
        refiner.setGroupNodeMode((byte)1);
        refiner.setAutoCleanup(false);
        refiner.doLayout(graph);
        if(hints != null)
            graph.addDataProvider(LayoutHints.HINTS_KEY, hints);
        graph.removeDataProvider(RefinementLayouter.NODE_INPUT_KEY);
        nodeSets.restore();
    }

    /**
     * Static access to ratio, giving the same value as getRatio.
     */
    static double ratioOf(TimeLimitedLayouter layouter)
    {
        return layouter.ratio;
    }

    private double ratio;
    private long timeout;
    private long startTime;
    private byte mode;
}
