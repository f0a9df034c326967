package polyline.routing;

import app.graph.Edge;

import java.util.ArrayList;
import java.util.List;

/**
 * A found route: its chain of candidates, and the straight pieces it is made of (runs of moves
 * towards one side), each owning the cells from the one it starts in to the one it ends in.
 */
class RouteEntry {
    final Edge edge;
    final BendChain path;
    final List<PolylineSegment> pieces = new ArrayList<>();
    /** For each candidate, the piece of the move into it (the first piece for the start). */
    int[] pieceOf;

    RouteEntry(Edge edge, BendChain path) {
        this.edge = edge;
        this.path = path;
    }

    /** The point the route passes in the candidate's cell, or null for a candidate not on it. */
    Port findWaypoint(Bend bend) {
        int i = path.indexOf(bend);
        // Checking pieces first keeps pieceOf unread before any pieces exist.
        if (i < 0 || pieces.isEmpty()) {
            return null;
        }
        PolylineSegment in = pieces.get(pieceOf[i]);
        // The last candidate has no move out and counts as going straight on.
        PolylineSegment out = i + 1 < path.size() ? pieces.get(pieceOf[i + 1]) : in;
        Annotated cell = bend.getCell();
        Span point;
        if (in == out) {
            // Straight through: the cell's center along the way, the piece's coordinate across; a
            // horizontal piece at y 40 in a cell centered at x 55 gives (55, 40).
            point = in.getSide().isHorizontal() ? Span.point(cell.centerX(), in.getCoordinate()) : Span.point(in.getCoordinate(), cell.centerY());
        } else {
            PolylineSegment vertical = in.getSide().isHorizontal() ? out : in;
            PolylineSegment horizontal = in == vertical ? out : in;
            // A turn: the corner lies at the vertical piece's x and the horizontal piece's y.
            point = Span.point(vertical.getCoordinate(), horizontal.getCoordinate());
        }
        return new Port((byte) 0, in.getSide(), point, null, null);
    }
}
