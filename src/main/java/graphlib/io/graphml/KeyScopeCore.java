package graphlib.io.graphml;

/** The kind of element a GraphML key applies to, by its name in the key's "for" attribute. */
public final class KeyScopeCore implements Comparable<Object> {
    public static final KeyScopeCore NODE = new KeyScopeCore("node", 0);
    public static final KeyScopeCore EDGE = new KeyScopeCore("edge", 1);
    public static final KeyScopeCore GRAPH = new KeyScopeCore("graph", 2);
    public static final KeyScopeCore ALL = new KeyScopeCore("all", 3);

    private final String name;
    private final int ordinal;

    private KeyScopeCore(String name, int ordinal) {
        this.name = name;
        this.ordinal = ordinal;
    }

    /** The scope with this GraphML name, or null. */
    public static KeyScopeCore valueOf(String name) {
        // The match is exact and case-sensitive; a null or unknown name matches nothing and gives
        // null.
        for (KeyScopeCore scope : new KeyScopeCore[]{NODE, EDGE, GRAPH, ALL}) {
            if (scope.name.equals(name)) return scope;
        }
        return null;
    }

    public String name() {
        return name;
    }

    /**
     * Orders by declaration: NODE, EDGE, GRAPH, ALL. Any argument that is not a KeyScopeCore
     * throws ClassCastException.
     */
    public int compareTo(Object other) {
        return Integer.compare(ordinal, ((KeyScopeCore) other).ordinal);
    }

    @Override
    public String toString() {
        return name;
    }
}
