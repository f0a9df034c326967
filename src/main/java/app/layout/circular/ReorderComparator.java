package app.layout.circular;

import app.graph.Node;
import app.layout.LayoutGraph;

import java.util.Comparator;

/** Orders nodes by the angle of their centres about the origin, the way the base goes round. */
class ReorderComparator implements Comparator<Object> {
    private final LayoutGraph graph;

    ReorderComparator(PeripheralCircularLayouter layouter, LayoutGraph graph) {
        this.graph = graph;
    }

    public int compare(Object a, Object b) {
        return Double.compare(angle((Node) a), angle((Node) b));
    }

    private double angle(Node node) {
        // atan2 ranges over -π to π: the order starts just past the negative x axis and runs by
        // rising angle.
        return Math.atan2(graph.yOf(node), graph.xOf(node));
    }
}
