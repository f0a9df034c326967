package graphlib.io.graphml;

/** Reads the values of matching keys as int values. */
public class IntInputHandlerCore extends InputHandlerCore {
    public IntInputHandlerCore(String name, InputHandlerPredicateCore predicate, Object acceptor, KeyScopeCore scope) {
        // No deserialization handler; values are converted as int.
        super(name, predicate, acceptor, scope, KeyTypeCore.INT, null);
    }
}
