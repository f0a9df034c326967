package app.layout.circular;

import app.geom.Box;
import app.graph.Node;
import app.layout.LayoutGraph;

/** Two nodes found overlapping. */
class BoxFilter {
    private final LayoutGraph graph;
    private final Node a;
    private final Node b;

    BoxFilter(LayoutGraph graph, Node a, Node b) {
        this.graph = graph;
        this.a = a;
        this.b = b;
    }

    /** Whether the nodes' current boxes, each grown by half the spacing, still overlap. */
    boolean fits(double spacing) {
        Box p = graph.getNodeRect(a);
        Box q = graph.getNodeRect(b);
        // Growing both boxes by half the spacing equals taking the full spacing from one side in
        // each test. The comparisons are strict, so boxes that only touch don't overlap.
        return p.getX() - spacing < q.getX() + q.getWidth() && q.getX() - spacing < p.getX() + p.getWidth()
                && p.getY() - spacing < q.getY() + q.getHeight() && q.getY() - spacing < p.getY() + p.getHeight();
    }
}
