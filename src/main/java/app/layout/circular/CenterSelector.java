package app.layout.circular;

import app.algo.NodeProvider;
import app.geom.DiagramPoint;
import app.graph.NodeCursor;
import app.layout.LayoutGraph;

/** Selects all nodes of the graph in their order, and keeps a centre (the origin at first). */
class CenterSelector implements NodeProvider {
    private DiagramPoint center = new DiagramPoint(0, 0);

    public NodeCursor selectNodes(LayoutGraph graph) {
        // All nodes in graph order; the centre has no say in which nodes are picked.
        return graph.nodes();
    }

    DiagramPoint getCenter() {
        return center;
    }

    void setCenter(DiagramPoint center) {
        this.center = center;
    }
}
