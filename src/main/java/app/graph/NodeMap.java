package app.graph;

/** A value map keyed by nodes. */
public interface NodeMap extends DataValueMap {
}
