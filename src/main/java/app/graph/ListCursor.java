package app.graph;

/**
 * A cursor over a snapshot of a list's elements. Removing the current element from its list or
 * graph leaves the cursor usable; a graph cursor passes over elements removed from its graph.
 */
public class ListCursor {
    /**
     * A snapshot taken at creation: elements added to the list later are never visited.
     */
    private final Object[] items;
    /**
     * When null, nothing is checked for removal and every item in the snapshot is visited.
     */
    private final GraphData graph;
    private int pos;

    public ListCursor(Object[] items) {
        this(items, null);
    }

    ListCursor(Object[] items, GraphData graph) {
        this.items = items;
        this.graph = graph;
        // A new cursor starts on the first element still in its graph, never on a removed one.
        skipRemoved();
    }

    public boolean ok() {
        return pos >= 0 && pos < items.length;
    }

    public boolean isValid() {
        return ok();
    }

    public boolean valid() {
        return ok();
    }

    public boolean hasCurrent() {
        return ok();
    }

    public ListCursor advance() {
        return next();
    }

    /** Moves to the next element; gives this cursor while it is valid, else null. */
    public ListCursor next() {
        pos++;
        skipRemoved();
        // Giving null at the end lets a loop run while next() is not null.
        return ok() ? this : null;
    }

    public Object current() {
        return ok() ? items[pos] : null;
    }

    public int size() {
        return items.length;
    }

    public void toFirst() {
        pos = 0;
        skipRemoved();
    }

    /** Moves to the last element. */
    public void toLast() {
        // Steps back past removed elements; on an empty or all-removed snapshot pos ends at -1,
        // which is not valid.
        pos = items.length - 1;
        while (graph != null && pos >= 0 && !graph.contains(items[pos])) pos--;
    }

    /** Moves to the element before; before the first the cursor is no longer valid. */
    public void prev() {
        pos--;
        while (graph != null && pos >= 0 && !graph.contains(items[pos])) pos--;
    }

    public void rewind() {
        toFirst();
    }

    private void skipRemoved() {
        // Also stops at items.length, so pos may end one past the end: the cursor is then invalid,
        // not out of bounds.
        while (graph != null && pos < items.length && !graph.contains(items[pos])) {
            pos++;
        }
    }
}
