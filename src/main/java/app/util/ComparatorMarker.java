package app.util;

/** Marks the comparators of the layouters. */
public interface ComparatorMarker {
}
