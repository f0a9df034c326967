package app.layout.partition;

import app.layout.grid.GridCell;

import java.util.Collection;

/** The grid cells a node may be placed in; spanning when it stretches over all of them. */
public class RouteSet {
    private final Collection<GridCell> segments;
    private final boolean spanning;

    public RouteSet(Collection<GridCell> segments, boolean spanning) {
        // The collection is kept, not copied, so later changes to it show through getSegments.
        this.segments = segments;
        this.spanning = spanning;
    }

    public Collection<GridCell> getSegments() {
        return segments;
    }

    public boolean isSpanning() {
        return spanning;
    }
}
