package com.intellij.openapi.graph.base;

/** Public form of a data acceptor: takes a value per graph element. */
public interface DataAcceptor {
    void set(Object key, Object value);

    /**
     * Primitives are boxed and passed to set, so one set implementation serves all.
     */
    default void setInt(Object key, int value) {
        set(key, value);
    }

    default void setBool(Object key, boolean value) {
        set(key, value);
    }

    default void setDouble(Object key, double value) {
        set(key, value);
    }
}
