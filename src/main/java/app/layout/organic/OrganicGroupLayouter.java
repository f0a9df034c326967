package app.layout.organic;

import app.layout.CoreLayouter;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.grouping.BoundsProvider;
import app.layout.grouping.LayoutRunner;

/**
 * Runs the core layouter, if one is set, and then the group runner with its layouter.
 */
public class OrganicGroupLayouter extends LayoutStage
{

    public OrganicGroupLayouter()
    {
        delegate = new LayoutRunner();
        setLayouter(new DefaultLayouter());
    }

    public OrganicGroupLayouter(CoreLayouter corelayouter)
    {
        delegate = new LayoutRunner();
        setLayouter(corelayouter);
    }

    public boolean canLayout(LayoutGraph layoutgraph)
    {
        // Needs a graph and a layouter on the runner. A missing core layouter is allowed.
        return layoutgraph != null && (getCoreLayouter() == null || getCoreLayouter().canLayout(layoutgraph)) && getLayouter() != null;
    }

    public void doLayout(LayoutGraph layoutgraph)
    {
        CoreLayouter corelayouter = getCoreLayouter();
        if(corelayouter != null)
            corelayouter.doLayout(layoutgraph);
        delegate.doLayout(layoutgraph);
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

    /**
     * The layouter is kept in the runner, and getLayouter reads it back from there.
     */
    public void setLayouter(CoreLayouter corelayouter)
    {
        delegate.setLayouter(corelayouter);
    }

    private LayoutRunner delegate;
    private CoreLayouter layouter;
}
