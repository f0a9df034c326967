package graphlib.io.graphml;

/** Looks up an implementation by type. */
public interface LookupCore {
    /**
     * Gives the implementation registered for the type.
     */
    Object lookup(Class type);
}
