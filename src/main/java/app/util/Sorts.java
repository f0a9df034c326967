package app.util;

import java.util.Comparator;
import java.util.List;

/** Sorting helpers. */
public final class Sorts {
    private Sorts() {
    }

    @SuppressWarnings("unchecked")
    public static void sort(List list, Comparator comparator) {
        list.sort(comparator);
    }
}
