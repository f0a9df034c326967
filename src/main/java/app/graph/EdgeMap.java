package app.graph;

/** A value map keyed by edges. */
public interface EdgeMap extends DataValueMap {
}
