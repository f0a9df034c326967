/*
 * Layout stage that decides how the core layouter handles grouped graphs, based on the engine's
 * group mode. Ungrouped graphs, and grouped graphs whose mode is neither 1 nor 2, go straight to
 * the core layouter. Mode 1 runs the core with a parent map under OrganicEngine.PARENT_MAP_KEY and
 * removes that map afterwards if it was created here. Mode 2 wraps the core in a GroupNodeStage
 * whose listener is built from the engine's group info.
 */
package app.layout.organic;

import app.graph.DataValueMap;
import app.graph.ListNode;
import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.LayoutStage;
import app.layout.grouping.GroupNodeStage;
import app.layout.grouping.NodeFamilyIndex;

final class NodeGroupLayouter extends LayoutStage
{

    public boolean canLayout(LayoutGraph graph)
    {
        // The stage reports true for a null graph or when no core layouter is set, and otherwise
        // defers to the core.
        return graph == null || getCoreLayouter() == null || getCoreLayouter().canLayout(graph);
    }

    public void doLayout(LayoutGraph graph)
    {
        boolean flag = OrganicLayouter.CONTROL_FLAG;
        if(getCoreLayouter() == null)
            return;
        // The group mode is consulted only when isGrouped reports true. Otherwise the core runs
        // directly.
        if(NodeFamilyIndex.isGrouped(graph))
        {
            grouping:
            {
                switch(owner.getGroupMode())
                {
                case 1:
                    break;

                case 2:
                    break grouping;

                default:
                    getCoreLayouter().doLayout(graph);
                    if(flag)
                        break;
                    return;
                }
                DataValueMap map = null;
                build:
                {
                    // register the parent of every top-level node for the core layouter
                    if(graph.getDataProvider(OrganicEngine.PARENT_MAP_KEY) == null)
                    {
                        // A map is created only when no provider is registered yet; a provider the
                        // caller supplied is reused and left in place, because map stays null and
                        // the method returns before the cleanup below.
                        map = graph.createNodeMap();
                        graph.addDataProvider(OrganicEngine.PARENT_MAP_KEY, map);
                        NodeFamilyIndex families = new NodeFamilyIndex(graph);
                        ListNode cell = families.getChildren(families.getRoot()).firstCell();
                        while(cell != null)
                        {
                            Node node = (Node)cell.value();
                            map.set(node, families.getParent(node));
                            cell = cell.next();
                            if(flag)
                                break build;
                            if(flag)
                                break;
                        }
                        // The family index is released before the core runs, since only the node
                        // map is read during layout.
                        families.dispose();
                    }
                    getCoreLayouter().doLayout(graph);
                }
                if(map == null)
                    return;
                // The provider is removed before the map is disposed, so the graph never holds a
                // disposed map under that key.
                graph.removeDataProvider(OrganicEngine.PARENT_MAP_KEY);
                graph.disposeNodeMap(map);
                if(!flag)
                    return;
            }
            GroupNodeStage stage = new GroupNodeStage(getCoreLayouter());
            stage.setListener(new GroupNodeListener(owner.getGroupInfo()));
            stage.doLayout(graph);
            if(!flag)
                return;
        }
        getCoreLayouter().doLayout(graph);
    }

    private final OrganicEngine owner;

    private NodeGroupLayouter(OrganicEngine engine)
    {
        owner = engine;
    }

    NodeGroupLayouter(OrganicEngine engine, FallbackBoundsCalculator calculator)
    {
        this(engine);
    }
}
