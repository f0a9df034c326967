package polyline.routing;

import app.graph.Edge;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** The routes found so far, by edge; a route's chain is its list of candidates. */
class Routes {
    private final Map<Edge, RouteEntry> entries = new LinkedHashMap<>();

    RouteEntry add(Edge edge, BendChain chain) {
        RouteEntry entry = new RouteEntry(edge, chain);
        // Adding an edge again replaces its entry and keeps its first place in all().
        entries.put(edge, entry);
        return entry;
    }

    RouteEntry routeOfEdge(Edge edge) {
        return entries.get(edge);
    }

    RouteEntry routeOfChain(BendChain chain) {
        for (RouteEntry entry : entries.values()) {
            // Matched by identity, scanning every route.
            if (entry.path == chain) return entry;
        }
        return null;
    }

    /** The chain of the edge's route, or null for an edge not routed. */
    BendChain getChain(Edge edge) {
        RouteEntry entry = entries.get(edge);
        return entry == null ? null : entry.path;
    }

    BendChain createChain(Edge edge) {
        // Returns an existing chain only; null for an edge not added.
        return getChain(edge);
    }

    Collection<RouteEntry> all() {
        return entries.values();
    }
}
