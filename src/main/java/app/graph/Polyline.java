/*
 * Keeps elements in ListNode cells linked both ways, with first, last and size kept in step by
 * insertBefore and unlink, the only code here that relinks cells. The inherited List operations
 * (add, get, remove, addAll) all run through listIterator, which calls those two, so every
 * structural change bumps modCount. Cursors work on a toArray snapshot taken when they are made,
 * so later list changes don't move them.
 */
package app.graph;

import java.util.AbstractSequentialList;
import java.util.Collection;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * A doubly linked list of ListNode cells. It is a java.util.List, and it hands out cursors over
 * its elements.
 */
public class Polyline extends AbstractSequentialList<Object> {
    /**
     * Both are null when the list is empty; first.previous and last.next stay null.
     */
    private ListNode first;
    private ListNode last;
    /**
     * The iterator's hasNext compares against this count rather than testing for a null cell.
     */
    private int size;

    public Polyline() {
    }

    public Object first() {
        return isEmpty() ? null : first.value;
    }

    public ListNode firstCell() {
        return first;
    }

    public ListNode lastCell() {
        return last;
    }

    @Override
    public int size() {
        return size;
    }

    public void prepend(Object o) {
        add(0, o);
    }

    public void append(Object o) {
        add(o);
    }

    public void appendAll(Collection<?> items) {
        addAll(items);
    }

    /** Removes the cursor's element; the cursor stays usable. */
    public boolean remove(ListCursor cursor) {
        // Removes the first element equal to the cursor's current one, not the cursor's position;
        // a cursor past the end passes null.
        return remove(cursor.current());
    }

    public ListCursor cursor() {
        return new ListCursor(toArray());
    }

    @Override
    public ListIterator<Object> listIterator(int index) {
        // Walks index cells from the head, so opening at index k takes k steps; with index equal
        // to size the cell is null and the iterator starts past the end.
        ListNode cell = first;
        for (int i = 0; i < index; i++) {
            cell = cell.next;
        }
        ListNode start = cell;
        int startIndex = index;
        return new ListIterator<>() {
            ListNode nextCell = start;
            ListNode lastReturned;
            int nextIndex = startIndex;

            public boolean hasNext() {
                return nextIndex < size;
            }

            public Object next() {
                if (!hasNext()) throw new NoSuchElementException();
                lastReturned = nextCell;
                nextCell = nextCell.next;
                nextIndex++;
                return lastReturned.value;
            }

            public boolean hasPrevious() {
                return nextIndex > 0;
            }

            public Object previous() {
                if (!hasPrevious()) throw new NoSuchElementException();
                // A null nextCell means the iterator stands past the end, so stepping back lands
                // on last.
                nextCell = nextCell == null ? last : nextCell.previous;
                lastReturned = nextCell;
                nextIndex--;
                return lastReturned.value;
            }

            public int nextIndex() {
                return nextIndex;
            }

            public int previousIndex() {
                return nextIndex - 1;
            }

            public void remove() {
                if (lastReturned == null) throw new IllegalStateException();
                // After previous(), lastReturned is nextCell, so nextCell moves on and the index
                // stays; after next(), the removed cell sat before the index, which drops by one.
                if (lastReturned == nextCell) nextCell = nextCell.next;
                else nextIndex--;
                unlink(lastReturned);
                lastReturned = null;
            }

            public void set(Object o) {
                if (lastReturned == null) throw new IllegalStateException();
                lastReturned.value = o;
            }

            public void add(Object o) {
                // A null nextCell appends at the end.
                insertBefore(nextCell, o);
                nextIndex++;
                lastReturned = null;
            }
        };
    }

    /** Puts a new cell holding o before the given cell (at the end when it is null). */
    ListNode insertBefore(ListNode cell, Object o) {
        ListNode added = new ListNode(o);
        ListNode before = cell == null ? last : cell.previous;
        added.previous = before;
        added.next = cell;
        if (before == null) first = added; else before.next = added;
        if (cell == null) last = added; else cell.previous = added;
        size++;
        modCount++;
        return added;
    }

    void unlink(ListNode cell) {
        if (cell.previous == null) first = cell.next; else cell.previous.next = cell.next;
        if (cell.next == null) last = cell.previous; else cell.next.previous = cell.previous;
        size--;
        modCount++;
    }
}
