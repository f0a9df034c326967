package app.graph;

/** A cell of a Polyline: one element with links to its neighbours. */
public class ListNode {
    /**
     * Package-private so that Polyline can relink cells directly.
     */
    Object value;
    /**
     * Null on the last cell; previous is null on the first cell.
     */
    ListNode next;
    ListNode previous;

    ListNode(Object value) {
        this.value = value;
    }

    public Object value() {
        return value;
    }

    public Object getValue() {
        return value();
    }

    public Object getData() {
        return value();
    }

    public ListNode next() {
        return next;
    }

    public ListNode succ() {
        return next();
    }

    public ListNode previous() {
        return previous;
    }

    public ListNode pred() {
        return previous();
    }
}
