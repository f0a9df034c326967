package graphlib.io.graphml;

/** Namespace constants of GraphML (core side). */
public interface NamespaceConstantsCore {
}
