package layout.tree;

import app.graph.Node;
import app.layout.LayoutGraph;

/** Told of each node a routing visits. */
public interface RouteListener {
    void visitNode(LayoutGraph graph, Node node);
}
