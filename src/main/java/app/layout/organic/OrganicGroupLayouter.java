/*
 * Layout stage that runs its core layouter, if one is set, and then a LayoutRunner over the same
 * graph. The runner's layouter and bounds provider are reached only through the accessors here,
 * which forward to it; the no-argument constructor installs a DefaultLayouter.
 */
package app.layout.organic;

import app.layout.CoreLayouter;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.grouping.BoundsProvider;
import app.layout.grouping.LayoutRunner;

public class OrganicGroupLayouter extends LayoutStage
{

    public OrganicGroupLayouter()
    {
        delegate = new LayoutRunner();
        setLayouter(new DefaultLayouter());
    }

    public OrganicGroupLayouter(CoreLayouter coreLayouter)
    {
        delegate = new LayoutRunner();
        // The argument becomes the runner's layouter, not this stage's core layouter, which this
        // constructor does not set.
        setLayouter(coreLayouter);
    }

    public boolean canLayout(LayoutGraph graph)
    {
        // Layout needs a non-null graph and a runner layouter, and a core layouter that accepts
        // the graph when one is set.
        return graph != null && (getCoreLayouter() == null || getCoreLayouter().canLayout(graph)) && getLayouter() != null;
    }

    public void doLayout(LayoutGraph graph)
    {
        CoreLayouter coreLayouter = getCoreLayouter();
        if(coreLayouter != null)
            coreLayouter.doLayout(graph);
        delegate.doLayout(graph);
    }

    public BoundsProvider getBoundsProvider()
    {
        return delegate.getBoundsProvider();
    }

    public void setBoundsProvider(BoundsProvider provider)
    {
        delegate.setBoundsProvider(provider);
    }

    public CoreLayouter getLayouter()
    {
        return delegate.getLayouter();
    }

    public void setLayouter(CoreLayouter coreLayouter)
    {
        delegate.setLayouter(coreLayouter);
    }

    private LayoutRunner delegate;
    private CoreLayouter layouter;
}
