package layout.tree;

import app.graph.Edge;
import app.graph.Node;
import app.util.ComparatorMarker;
import app.util.IntComparison;

import java.util.Comparator;

/** Orders edges by the coordinate of their target nodes; targets whose
 * coordinates lie close together are ordered by their chain index. */
class NodeCoordinateComparator implements Comparator, ComparatorMarker {
    private final NodeChainSorter outer;

    NodeCoordinateComparator(NodeChainSorter sorter) {
        this.outer = sorter;
    }

    public int compare(final Object o1, final Object o2) {
        final Node thisOne = ((Edge) o1).target();
        final Node thatOne = ((Edge) o2).target();

        final double thisEdgeY = NodeChainSorter.coordinates(outer).getDouble(thisOne);
        final double thatEdgeY = NodeChainSorter.coordinates(outer).getDouble(thatOne);

        // Only differences above 1000 decide by coordinate: 0 against 1500 gives -1, while 0
        // against 900 falls to the chain index, so every target needs a chain.
        if (thisEdgeY > thatEdgeY + 1000) {
            return 1;
        } else if (thisEdgeY + 1000 < thatEdgeY) {
            return -1;
        } else {
            //coordinates within 1000 of each other are ordered by chain index
            return IntComparison.compare(outer.getChain(thisOne).getIndex(), outer.getChain(thatOne).getIndex());
        }


    }
}
