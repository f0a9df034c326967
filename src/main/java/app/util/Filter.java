package app.util;

/** Accepts or refuses objects. */
public interface Filter {
    /**
     * True keeps the object, e.g. in FilteredIterator.
     */
    boolean accept(Object o);
}
