package app.model;

import app.layout.Side;

/** The model of a piece of an edge route: the side its move goes towards. */
public class EdgeModel {
    private final Side side;

    public EdgeModel(Side side) {
        // The side never changes after construction.
        this.side = side;
    }

    public Side getSide() {
        return side;
    }
}
