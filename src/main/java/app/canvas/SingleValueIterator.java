package app.canvas;

import java.util.Iterator;
import java.util.NoSuchElementException;

/*****************************************************************************
* A simple iterator that returns a single object.
*/

class SingleValueIterator implements Iterator {
    /**
     * True, if still more data is expected.
     */
    private boolean more = true;
    /**
     * The value returned.
     */
    private final Object value;


    /**
     * Constructor
     * @param val the single value
     */
    public SingleValueIterator(Object val) {
        value = val;
        // Starts with one value to return, which may itself be null.
        more = true;
    }

    public boolean hasNext() {
        return more;
    }

    /**
     * The finally block clears more on every call, so only the first call returns the value.
     */
    public Object next() {
        try {
            if (more) {
                return value;
            }
            // Thrown on any call after the first.
            throw new NoSuchElementException();
        } finally {
            more = false;
        }
    }

    public void remove() {
        // Removal is never supported.
        throw new UnsupportedOperationException();
    }
}
