package app.graph;

/** A list of nodes. */
public class NodeList extends Polyline {
    public NodeList() {
    }

    public NodeList(NodeCursor cursor) {
        // Consumes the cursor: afterwards it is no longer valid.
        for (; cursor.ok(); cursor.next()) {
            add(cursor.node());
        }
    }

    @Override
    public NodeCursor cursor() {
        // Over a copy without a graph: changing the list while iterating does not affect the
        // cursor, and nothing is skipped.
        return new NodeCursor(toArray());
    }

    public NodeCursor nodes() {
        return cursor();
    }

    public void addLast(Node node) {
        add(node);
    }

    public void addNode(Node node) {
        add(node);
    }

    /** Removes and gives the first node. */
    public Node removeFirst() {
        // On an empty list remove(0) throws IndexOutOfBoundsException; it never gives null.
        return (Node) remove(0);
    }

    public Node popNode() {
        return removeFirst();
    }

    public Node lastNode() {
        // Gives null for an empty list instead of throwing.
        return isEmpty() ? null : (Node) lastCell().value();
    }

    /** The cell holding the node, or null. */
    public ListNode groupOf(Node node) {
        for (ListNode cell = firstCell(); cell != null; cell = cell.next()) {
            if (cell.value() == node) return cell;
        }
        return null;
    }

    /** The cell after the given one, cyclically. */
    public ListNode findRoot(ListNode cell) {
        // After the last cell it wraps to the first; a one-cell list gives the same cell back.
        return cell.next() != null ? cell.next() : firstCell();
    }

    /** Puts the node in a new cell after the given one. */
    public void setGroup(Node node, ListNode cell) {
        // When cell is the last one, cell.next() is null and insertBefore appends.
        insertBefore(cell.next(), node);
    }

    public Node firstNode() {
        return isEmpty() ? null : (Node) firstCell().value();
    }

    @Override
    public Node[] toArray() {
        return super.toArray(new Node[0]);
    }
}
