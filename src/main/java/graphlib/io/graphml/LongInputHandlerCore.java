package graphlib.io.graphml;

/** Reads the values of matching keys as long values. */
public class LongInputHandlerCore extends InputHandlerCore {
    public LongInputHandlerCore(String name, InputHandlerPredicateCore predicate, Object acceptor, KeyScopeCore scope) {
        // No deserialization handler; values are converted as long.
        super(name, predicate, acceptor, scope, KeyTypeCore.LONG, null);
    }
}
