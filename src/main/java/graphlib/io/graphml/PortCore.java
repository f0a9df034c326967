package graphlib.io.graphml;

/** A port of a GraphML node (core side). */
public interface PortCore {
}
