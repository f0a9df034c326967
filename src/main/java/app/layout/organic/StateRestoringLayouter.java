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

/**
 * When node filters exist, resizes filtered nodes before the core layout and restores their sizes
 * afterwards around their new centers.
 */
class StateRestoringLayouter extends LayoutStage
{

    private StateRestoringLayouter(CoreLayouter corelayouter)
    {
        super(corelayouter);
    }

    public boolean canLayout(LayoutGraph layoutgraph)
    {
        return getCoreLayouter().canLayout(layoutgraph);
    }

    /**
     * Save and restore share instance fields, so one instance must not run two layouts at once.
     */
    public void doLayout(LayoutGraph layoutgraph)
    {
        saveState(layoutgraph);
        getCoreLayouter().doLayout(layoutgraph);
        restoreState(layoutgraph);
    }

    private void saveState(LayoutGraph layoutgraph)
    {
        boolean flag = OrganicLayouter.CONTROL_FLAG;
        // Without filters nothing is saved, savedFlags stays null, and restoreState returns at
        // once.
        if(!NodeFilter.hasFilters(layoutgraph))
            return;
        savedLocations = layoutgraph.createNodeMap();
        NodeCursor nodecursor = layoutgraph.nodes();
        while(true)
        {
            if(nodecursor.ok())
            {
                Node node = nodecursor.node();
                NodeFilter nodefilter = NodeFilter.get(layoutgraph, node);
                if(flag)
                    break;
                if(!nodefilter.equals(NodeFilter.NONE))
                {
                    // The size is saved before applyFilter is called on the node.
                    savedLocations.set(node, layoutgraph.getSize(node));
                    OrganicLayouter.applyFilter(node, NodeFilter.resolve(layoutgraph, node), layoutgraph);
                }
                nodecursor.next();
                if(!flag)
                    continue;
            }
            // The filter provider is kept aside and removed, so the core layout runs without it.
            // restoreState adds it back.
            savedFlags = layoutgraph.getDataProvider(NodeFilter.FILTER_KEY);
            break;
        }
        layoutgraph.removeDataProvider(NodeFilter.FILTER_KEY);
    }

    private void restoreState(LayoutGraph layoutgraph)
    {
        boolean flag = OrganicLayouter.CONTROL_FLAG;
        if(savedFlags == null)
            return;
        NodeCursor nodecursor = layoutgraph.nodes();
        while(true)
        {
            if(nodecursor.ok())
            {
                Node node = nodecursor.node();
                if(flag)
                    break;
                // put the saved value back while keeping the current center
                if(savedLocations.get(node) != null)
                {
                    // Nodes with no saved size keep whatever the core layout gave them.
                    DiagramPoint center = layoutgraph.getCenter(node);
                    layoutgraph.setSize(node, (NodeSize)savedLocations.get(node));
                    layoutgraph.setCenter(node, center);
                }
                nodecursor.next();
                if(!flag)
                    continue;
            }
            layoutgraph.disposeNodeMap(savedLocations);
            layoutgraph.addDataProvider(NodeFilter.FILTER_KEY, savedFlags);
            break;
        }
        // Cleared so that a later run without filters skips the restore.
        savedFlags = null;
    }

    private DataValueMap savedLocations;
    private DataSource savedFlags;

    /**
     * The tag only selects this constructor.
     */
    StateRestoringLayouter(CoreLayouter corelayouter, AccessTag tag)
    {
        this(corelayouter);
    }
}
