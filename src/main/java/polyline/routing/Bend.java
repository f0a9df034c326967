package polyline.routing;

import app.graph.Node;
import app.layout.Side;

/**
 * A candidate of the route search: a cell reached by a move towards a side, across the border
 * stretch it entered by, after the candidate before it. Its location is a point in the cell, its
 * anchor the end node a start or end candidate stands at.
 */
class Bend {
    private final Annotated cell;
    private final Side side;
    private final Span span;
    private final Node anchor;
    /**
     * Not final: setPrevious can relink the chain after construction.
     */
    private Bend previous;
    private double cost;
    /**
     * Set once the search settles this candidate and never cleared there.
     */
    private boolean marked;
    private Span location;

    Bend(Annotated cell, Side side, Span span, Bend previous, Node anchor) {
        this.cell = cell;
        this.side = side;
        this.span = span;
        this.previous = previous;
        this.anchor = anchor;
        // Starts at the cell's centre.
        this.location = Span.point(cell.centerX(), cell.centerY());
    }

    Bend(Bend other) {
        // Cost and location are copied, but the mark is not, so the copy starts unmarked.
        this(other.cell, other.side, other.span, other.previous, other.anchor);
        this.cost = other.cost;
        this.location = other.location;
    }

    Annotated getCell() {
        return cell;
    }

    /**
     * The same as getCell.
     */
    Annotated getGroup() {
        return cell;
    }

    Side getSide() {
        return side;
    }

    Span getSpan() {
        return span;
    }

    Bend getPrevious() {
        return previous;
    }

    void setPrevious(Bend previous) {
        this.previous = previous;
    }

    Node getAnchor() {
        return anchor;
    }

    double getCost() {
        return cost;
    }

    void setCost(double cost) {
        this.cost = cost;
    }

    boolean isMarked() {
        return marked;
    }

    void setMarked(boolean marked) {
        this.marked = marked;
    }

    Span getLocation() {
        return location;
    }

    void setLocation(Span location) {
        this.location = location;
    }
}
