package app.graph;

/** Takes a value for a graph element (or any key object). */
public interface DataAcceptorCore {
    void set(Object key, Object value);

    /**
     * Every default method forwards to set, with primitive values boxed.
     */
    default void put(Object key, Object value) {
        set(key, value);
    }

    default void accept(Object key, Object value) {
        set(key, value);
    }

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
