/*
 * Wraps an iterator and yields only the elements the filter accepts, reading ahead by one element.
 */
package app.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** The elements of an iterator that the filter accepts. */
public class FilteredIterator implements Iterator<Object> {
    private final Iterator<?> items;
    private final Filter filter;
    private Object next;
    private boolean ready;

    public FilteredIterator(Iterator<?> items, Filter filter) {
        this.items = items;
        this.filter = filter;
    }

    /**
     * Pulls from the source until the filter accepts an element, which is kept in next. Calling
     * this again before next() consumes nothing more.
     */
    public boolean hasNext() {
        while (!ready && items.hasNext()) {
            next = items.next();
            ready = filter.accept(next);
        }
        return ready;
    }

    public Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        // Clearing ready makes the following hasNext fetch a fresh element.
        ready = false;
        return next;
    }
}
