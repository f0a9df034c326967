package app.layout.organic;

import app.graph.DataValueMap;
import app.graph.ListNode;
import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.grouping.GroupNodeStage;
import app.layout.grouping.NodeFamilyIndex;

/**
 * Picks how the core layouter is run from the engine's group mode.
 */
final class NodeGroupLayouter extends LayoutStage
{

    public boolean canLayout(LayoutGraph layoutgraph)
    {
        return layoutgraph == null || getCoreLayouter() == null || getCoreLayouter().canLayout(layoutgraph);
    }

    public void doLayout(LayoutGraph layoutgraph)
    {
        boolean flag = OrganicLayouter.CONTROL_FLAG;
        if(getCoreLayouter() == null)
            return;
        // The group mode is consulted only when isGrouped reports true. Otherwise the core runs
        // directly.
        if(NodeFamilyIndex.isGrouped(layoutgraph))
        {
            grouping:
            {
                switch(owner.getGroupMode())
                {
                // Mode 1 runs the core with a parent map, mode 2 wraps it in a GroupNodeStage, and
                // any other mode runs it plain.
                case 1:
                    break;

                case 2:
                    break grouping;

                default:
                    getCoreLayouter().doLayout(layoutgraph);
                    if(flag)
                        break;
                    return;
                }
                DataValueMap map = null;
                build:
                {
                    // register the parent of every top-level node for the core layouter
                    if(layoutgraph.getDataProvider(OrganicEngine.PARENT_MAP_KEY) == null)
                    {
                        map = layoutgraph.createNodeMap();
                        layoutgraph.addDataProvider(OrganicEngine.PARENT_MAP_KEY, map);
                        NodeFamilyIndex nodefamilyindex = new NodeFamilyIndex(layoutgraph);
                        ListNode listnode = nodefamilyindex.getChildren(nodefamilyindex.getRoot()).firstCell();
                        while(listnode != null)
                        {
                            Node node = (Node)listnode.value();
                            // These are the root's children, so every entry maps a node to the
                            // root.
                            map.set(node, nodefamilyindex.getParent(node));
                            listnode = listnode.next();
                            if(flag)
                                break build;
                            if(flag)
                                break;
                        }
                        // The index is disposed before the core runs. The map alone carries the
                        // parents.
                        nodefamilyindex.dispose();
                    }
                    getCoreLayouter().doLayout(layoutgraph);
                }
                // map stays null when the caller already registered a parent map. That map is
                // reused and left in place. Only a map created here is removed.
                if(map == null)
                    return;
                layoutgraph.removeDataProvider(OrganicEngine.PARENT_MAP_KEY);
                layoutgraph.disposeNodeMap(map);
                if(!flag)
                    return;
            }
            GroupNodeStage stage = new GroupNodeStage(getCoreLayouter());
            stage.setListener(new GroupNodeListener(owner.getGroupInfo()));
            stage.doLayout(layoutgraph);
            if(!flag)
                return;
        }
        getCoreLayouter().doLayout(layoutgraph);
    }

    private final OrganicEngine owner;

    private NodeGroupLayouter(OrganicEngine engine)
    {
        owner = engine;
    }

    /**
     * The calculator argument is not kept.
     */
    NodeGroupLayouter(OrganicEngine engine, FallbackBoundsCalculator fallbackboundscalculator)
    {
        this(engine);
    }
}
