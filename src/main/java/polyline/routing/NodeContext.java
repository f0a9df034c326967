/*
 * Bundles what one routing step works with and answers questions about it: whether a cell lies
 * inside the edge's source or target node, the options of the run's LayoutContext, and the boxes
 * of the two end nodes as cells. getChains, getRoutes and getEndpoints return state it already
 * holds.
 */
package polyline.routing;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;

import java.util.List;

/** The routing of one edge (none for the closing pass): its ends, the edges routed so far with it, the routes. */
class NodeContext {
    private final LayoutContext context;
    private final Routes routes;
    private final Edge edge;
    private final List<Edge> routed;

    NodeContext(LayoutContext context, Routes routes, Edge edge, List<Edge> routed) {
        this.context = context;
        this.routes = routes;
        this.edge = edge;
        this.routed = routed;
    }

    Edge getEdge() {
        return edge;
    }

    /**
     * The routed list is copied to an array first, so edges added to the list afterwards don't
     * show in this cursor.
     */
    EdgeCursor edges() {
        return new EdgeCursor(routed.toArray());
    }

    Routes getChains() {
        return routes;
    }

    Routes getRoutes() {
        return routes;
    }

    /**
     * False in the closing pass, where edge is null; otherwise a cell counts when its inside list
     * holds the source node.
     */
    boolean isStartCell(Annotated cell) {
        return edge != null && cell.inside.contains(edge.source());
    }

    boolean isEndCell(Annotated cell) {
        return edge != null && cell.inside.contains(edge.target());
    }

    RoutingOptions getCosts() {
        return context.getSettings();
    }

    NodeContext getEndpoints() {
        return this;
    }

    Node getSource() {
        return edge.source();
    }

    Node getTarget() {
        return edge.target();
    }

    /** The source's box, as a cell. */
    Annotated getSourceData() {
        // Column and row -1 put the cell outside the partition's grid; this and the getters above
        // need a non-null edge.
        return new Annotated(context.getGraph().getBox(edge.source()), -1, -1);
    }

    Annotated getTargetData() {
        return new Annotated(context.getGraph().getBox(edge.target()), -1, -1);
    }
}
