package graphlib.io.graphml;

/** Reads the values of matching keys as boolean values. */
public class BoolInputHandlerCore extends InputHandlerCore {
    public BoolInputHandlerCore(String name, InputHandlerPredicateCore predicate, Object acceptor, KeyScopeCore scope) {
        // No deserialization handler; values are converted as boolean.
        super(name, predicate, acceptor, scope, KeyTypeCore.BOOLEAN, null);
    }
}
