package polyline.routing;

import app.graph.Polyline;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes that share their candidates from the index on: the pieces through the shared candidates
 * take the first route's places. Where they part, the routes that still share a candidate go on
 * as further splits.
 */
class PolylineSplit {
    private final ArrayList routes;
    private final int index;
    private final LayoutStageFactory factory;

    PolylineSplit(ArrayList routes, int index, LayoutStageFactory factory) {
        this.routes = routes;
        this.index = index;
        this.factory = factory;
    }

    Polyline split() {
        // routes must not be empty, and every route needs its pieces and pieceOf set.
        RouteEntry first = (RouteEntry) routes.get(0);
        int k = index;
        while (shared(k)) {
            for (Object o : routes) {
                RouteEntry route = (RouteEntry) o;
                // The first route's own piece is set to itself; the others follow it.
                route.pieces.get(route.pieceOf[k]).setCoordinate(first.pieces.get(first.pieceOf[k]).getCoordinate());
            }
            k++;
        }
        Map<Bend, ArrayList> together = new LinkedHashMap<>();
        for (Object o : routes) {
            RouteEntry route = (RouteEntry) o;
            // Routes ending at k drop out; insertion order keeps the splits in the order their
            // routes were met.
            if (route.path.size() > k) together.computeIfAbsent(route.path.get(k), b -> new ArrayList()).add(route);
        }
        Polyline parts = new Polyline();
        for (ArrayList group : together.values()) {
            // A lone route has nothing to share and ends here: if A, B and C share up to k, then A
            // and B go on to X and C to Y, only A with B go on.
            if (group.size() > 1) parts.add(factory.createSplit(group, k));
        }
        return parts;
    }

    /** Whether every route has the same candidate at k, reached by the same move. */
    private boolean shared(int k) {
        Bend bend = null;
        for (Object o : routes) {
            List<Bend> path = ((RouteEntry) o).path;
            // Candidates are compared by identity; a route that ends at or before k stops the
            // sharing.
            if (path.size() <= k || (bend != null && path.get(k) != bend)) return false;
            bend = path.get(k);
        }
        return true;
    }
}
