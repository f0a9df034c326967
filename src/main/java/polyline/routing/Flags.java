package polyline.routing;

import app.graph.Edge;
import app.layout.Side;

/**
 * A piece of an edge's route, a move towards a side: the range across its way that it may lie in
 * (first), where it lies (second) and the stretch it covers (third); its coordinate is its place
 * across its way.
 */
class Flags {
    private final Edge edge;
    private final int index;
    private final Side side;
    private final Span first;
    private final Span second;
    private final Span third;
    private double coordinate;

    Flags(Edge edge, int index, Side side, Span first, Span second, Span third) {
        this.edge = edge;
        this.index = index;
        this.side = side;
        this.first = first;
        this.second = second;
        this.third = third;
        // Until set, the coordinate is where the piece lies; a piece without that span starts at
        // 0.
        this.coordinate = second == null ? 0 : second.coordinate;
    }

    Side getSide() {
        return side;
    }

    Span getRange() {
        return first;
    }

    Span getStretch() {
        return third;
    }

    double getCoordinate() {
        return coordinate;
    }

    void setCoordinate(double coordinate) {
        this.coordinate = coordinate;
    }

    /** The order key of the piece among the pieces it shares a range with. */
    NodeFlags getDistance() {
        // Orders by edge, then by piece within it: edge 3, piece 2 gives 3002, ahead of edge 4,
        // piece 0 at 4000, while piece indexes stay under 1000.
        return new NodeFlags(edge.index() * 1000 + index, (byte) 0, false);
    }

    /** Narrows the model's range to this piece's. */
    void applyToBends(ForceModel model) {
        apply(model);
    }

    void apply(ForceModel model) {
        model.narrow(first);
    }
}
