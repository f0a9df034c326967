package app.layout.hierarchic;

import app.graph.Edge;
import app.graph.Node;

import java.util.Comparator;

/**
 * Comparator to sort edges according to the order of their target nodes.
 */
class EndPointComparator
        implements Comparator
{
    private final RoutingContext outer;

    /**
     * Creates a new EndPointComparator object.
     * 
     */
    EndPointComparator(RoutingContext outer)
    {
        this.outer = outer;
    }

    /**
     * Edges sharing a target compare as equal, so their final order depends on the sort that uses
     * this comparator.
     */
    public int compare(Object a, Object b)
    {
        Node trgA = ((Edge) a).target();
        Node trgB = ((Edge) b).target();

        return RoutingContext.compareNodes(outer, trgA, trgB);
    }
}
