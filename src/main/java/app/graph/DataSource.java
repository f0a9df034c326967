package app.graph;

/** Gives a value for a graph element (or any key object). */
public interface DataSource {
    Object get(Object key);

    default boolean getBool(Object key) {
        // Only Boolean.TRUE is true; a missing value gives false.
        return Boolean.TRUE.equals(get(key));
    }

    default int getInt(Object key) {
        Object value = get(key);
        // A missing value gives 0; a non-number throws ClassCastException, and intValue truncates.
        return value == null ? 0 : ((Number) value).intValue();
    }

    default double getDouble(Object key) {
        Object value = get(key);
        return value == null ? 0 : ((Number) value).doubleValue();
    }
}
