package polyline.routing;

import app.layout.Side;

/**
 * A way across a cell border for a route, or a point a route passes (a waypoint). Its kind tells
 * the move: 0 straight on, 2 a turn, 4 straight into the end.
 */
class Port {
    private final byte kind;
    private final Side side;
    private final Span span;
    /**
     * Null for waypoints made by RouteEntry.findWaypoint.
     */
    private final Side oppositeSide;
    private final Span oppositeSpan;

    Port(byte kind, Side side, Span span, Side oppositeSide, Span oppositeSpan) {
        this.kind = kind;
        this.side = side;
        this.span = span;
        this.oppositeSide = oppositeSide;
        this.oppositeSpan = oppositeSpan;
    }

    byte getKind() {
        return kind;
    }

    Side getSide() {
        return side;
    }

    Span getSpan() {
        return span;
    }

    Side getOppositeSide() {
        return oppositeSide;
    }

    Span getOppositeSpan() {
        return oppositeSpan;
    }

    Span getPosition() {
        // The same span as getSpan.
        return span;
    }
}
