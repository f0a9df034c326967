/*
 * Layout stage that applies node filters around one core layout run and then undoes them.
 * saveState stores the size of each node whose filter differs from NodeFilter.NONE in savedSizes,
 * applies the resolved filter through OrganicLayouter.applyFilter, and takes the filter provider
 * off the graph. restoreState puts the sizes back around the nodes' current centers, disposes the
 * map and registers the provider again. The two fields carry this state between the calls, so
 * saveState and restoreState have to run in pairs, and a second save would overwrite both fields.
 */
package app.layout.organic;

import app.graph.DataSource;
import app.graph.DataValueMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.geom.DiagramPoint;
import app.geom.NodeSize;
import app.layout.CoreLayouter;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.NodeFilter;

class StateRestoringLayouter extends LayoutStage
{

    private StateRestoringLayouter(CoreLayouter coreLayouter)
    {
        super(coreLayouter);
    }

    public boolean canLayout(LayoutGraph graph)
    {
        // The core layouter is used without a null check, so one must be set before this stage is
        // asked.
        return getCoreLayouter().canLayout(graph);
    }

    public void doLayout(LayoutGraph graph)
    {
        saveState(graph);
        getCoreLayouter().doLayout(graph);
        restoreState(graph);
    }

    private void saveState(LayoutGraph graph)
    {
        boolean flag = OrganicLayouter.CONTROL_FLAG;
        // Without filters nothing is saved, savedFilters stays null, and restoreState returns at
        // once.
        if(!NodeFilter.hasFilters(graph))
            return;
        savedSizes = graph.createNodeMap();
        NodeCursor nc = graph.nodes();
        while(true)
        {
            if(nc.ok())
            {
                Node node = nc.node();
                NodeFilter filter = NodeFilter.get(graph, node);
                if(flag)
                    break;
                if(!filter.equals(NodeFilter.NONE))
                {
                    savedSizes.set(node, graph.getSize(node));
                    // The size is recorded before applyFilter can change it, which lets
                    // restoreState return the node to its earlier size.
                    OrganicLayouter.applyFilter(node, NodeFilter.resolve(graph, node), graph);
                }
                nc.next();
                if(!flag)
                    continue;
            }
            // The provider is captured before it is removed from the graph, so the core layouter
            // runs without a filter provider and restoreState can register the same object again.
            savedFilters = graph.getDataProvider(NodeFilter.FILTER_KEY);
            break;
        }
        graph.removeDataProvider(NodeFilter.FILTER_KEY);
    }

    private void restoreState(LayoutGraph graph)
    {
        boolean flag = OrganicLayouter.CONTROL_FLAG;
        if(savedFilters == null)
            return;
        NodeCursor nc = graph.nodes();
        while(true)
        {
            if(nc.ok())
            {
                Node node = nc.node();
                if(flag)
                    break;
                // put the saved value back while keeping the current center
                if(savedSizes.get(node) != null)
                {
                    // The center is read before setSize so the node stays centered where the core
                    // layout placed it.
                    DiagramPoint center = graph.getCenter(node);
                    graph.setSize(node, (NodeSize)savedSizes.get(node));
                    graph.setCenter(node, center);
                }
                nc.next();
                if(!flag)
                    continue;
            }
            graph.disposeNodeMap(savedSizes);
            graph.addDataProvider(NodeFilter.FILTER_KEY, savedFilters);
            break;
        }
        // Clearing savedFilters makes any further restoreState without a new save return at once.
        savedFilters = null;
    }

    private DataValueMap savedSizes;
    private DataSource savedFilters;

    StateRestoringLayouter(CoreLayouter coreLayouter, AccessTag tag)
    {
        this(coreLayouter);
    }
}
