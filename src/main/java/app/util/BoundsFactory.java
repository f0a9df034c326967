package app.util;

import app.graph.DataSource;

/** Data sources of one value for every key. */
public final class BoundsFactory {
    private BoundsFactory() {
    }

    public static DataSource constant(Object value) {
        // The key is ignored; every element, even null, gets the same value.
        return key -> value;
    }
}
