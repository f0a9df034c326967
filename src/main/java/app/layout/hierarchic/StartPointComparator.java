/*
 * Orders edges by their source nodes, handing the node order to RoutingContext.compareNodes with
 * the stored context; EndPointComparator does the same for target nodes. Both arguments must be
 * Edge instances.
 */
package app.layout.hierarchic;

import app.graph.Edge;
import app.graph.Node;

import java.util.Comparator;

class StartPointComparator
        implements Comparator
{
    private final RoutingContext outer;

    /**
     * Creates a new StartPointComparator object.
     * 
     */
    StartPointComparator(RoutingContext outer)
    {
        this.outer = outer;
    }

    public int compare(Object a, Object b)
    {
        Node srcA = ((Edge) a).source();
        Node srcB = ((Edge) b).source();

        return RoutingContext.compareNodes(outer, srcA, srcB);
    }
}
