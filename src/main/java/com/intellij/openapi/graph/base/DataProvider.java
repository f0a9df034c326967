package com.intellij.openapi.graph.base;

/** Public form of a data source: gives a value per graph element. */
public interface DataProvider {
    Object get(Object key);

    default boolean getBool(Object key) {
        // Only Boolean.TRUE gives true; null or any other value gives false.
        return Boolean.TRUE.equals(get(key));
    }

    default int getInt(Object key) {
        // A double is truncated, e.g. 2.7 gives 2; null throws.
        return ((Number) get(key)).intValue();
    }

    default double getDouble(Object key) {
        return ((Number) get(key)).doubleValue();
    }
}
