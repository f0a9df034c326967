/*
 * Force-layout callback that, for every node the boolean data provider under key marks false, sets
 * inertia to 1 and heat to 0, then sets the force graph's active node count to the number of nodes
 * left. When no provider is registered under key, the force graph is left untouched.
 */
package app.layout.organic;

import app.graph.DataSource;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;
import layout.organic.force.LayoutCallback;
import layout.organic.force.DefaultLayoutGraph;
import layout.organic.force.DefaultLayoutNode;
import layout.organic.force.LayoutState;

class NodeHider implements LayoutCallback
{

    public NodeHider(Object key)
    {
        this.key = key;
    }

    public void apply(LayoutState state, DefaultLayoutGraph forceGraph)
    {
        boolean flag = OrganicLayouter.CONTROL_FLAG;
        LayoutGraph graph = forceGraph.getGraph();
        DataSource data = graph.getDataProvider(key);
        if(data == null)
            return;
        int count = graph.nodeCount();
        NodeCursor nc = graph.nodes();
        while(nc.ok())
        {
            Node node = nc.node();
            if(flag)
                return;
            if(!data.getBool(node))
            {
                DefaultLayoutNode layoutNode = forceGraph.getNode(node);
                layoutNode.setInertia(1.0D);
                layoutNode.setHeat(0.0D);
                count--;
            }
            nc.next();
            if(flag)
                break;
        }

        // Example: 10 nodes with 3 marked false give an active node count of 7.
        forceGraph.setActiveNodeCount(count);
    }

    private Object key;
}
