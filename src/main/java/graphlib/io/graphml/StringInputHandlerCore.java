package graphlib.io.graphml;

/** Reads the values of matching keys as string values. */
public class StringInputHandlerCore extends InputHandlerCore {
    public StringInputHandlerCore(String name, InputHandlerPredicateCore predicate, Object acceptor, KeyScopeCore scope) {
        // No deserialization handler; values are kept as strings.
        super(name, predicate, acceptor, scope, KeyTypeCore.STRING, null);
    }
}
