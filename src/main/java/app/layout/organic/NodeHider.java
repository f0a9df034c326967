package app.layout.organic;

import app.graph.DataSource;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import layout.organic.force.LayoutCallback;
import layout.organic.force.LayoutGraph2;
import layout.organic.force.LayoutNode2;
import layout.organic.force.LayoutState;

/**
 * Holds nodes still during the force layout when the provider under key reports false for them.
 */
class NodeHider implements LayoutCallback
{

    public NodeHider(Object key)
    {
        this.key = key;
    }

    public void apply(LayoutState layoutstate, LayoutGraph2 layoutgraph2)
    {
        boolean flag = OrganicLayouter.CONTROL_FLAG;
        LayoutGraph layoutgraph = layoutgraph2.getGraph();
        DataSource datasource = layoutgraph.getDataProvider(key);
        // With no provider, every node stays active and the active count is left as is.
        if(datasource == null)
            return;
        int count = layoutgraph.nodeCount();
        NodeCursor nodecursor = layoutgraph.nodes();
        while(nodecursor.ok())
        {
            Node node = nodecursor.node();
            if(flag)
                return;
            if(!datasource.getBool(node))
            {
                LayoutNode2 layoutnode2 = layoutgraph2.getNode(node);
                // Each false node gets inertia 1 and heat 0 and is subtracted from the active
                // count.
                layoutnode2.setInertia(1.0D);
                layoutnode2.setHeat(0.0D);
                count--;
            }
            nodecursor.next();
            if(flag)
                break;
        }

        // For example, 10 nodes with 3 reported false gives an active count of 7.
        layoutgraph2.setActiveNodeCount(count);
    }

    private Object key;
}
