/*
 * Sorts raw lists and arrays, and builds a comparator from a data source's numbers.
 */
package app.util;

import app.graph.DataSource;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** Sorting helpers. */
public final class Sorts {
    private Sorts() {
    }

    @SuppressWarnings("unchecked")
    public static void sort(List list, Comparator comparator) {
        // Both sorts are stable, and a null comparator sorts by natural order.
        list.sort(comparator);
    }

    @SuppressWarnings("unchecked")
    public static void sort(Object[] array, Comparator comparator) {
        Arrays.sort(array, comparator);
    }

    /** Orders elements by their number in the map, smallest first. */
    public static Comparator<Object> keysOf(DataSource keys) {
        // Numbers are read by getDouble at every comparison. With values 2, 1, 2 the element of 1
        // comes first, and the two 2s keep their order.
        return Comparator.comparingDouble(keys::getDouble);
    }
}
