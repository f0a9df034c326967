package graphlib.io.graphml;

/** Reads the values of matching keys as double values. */
public class DoubleInputHandlerCore extends InputHandlerCore {
    public DoubleInputHandlerCore(String name, InputHandlerPredicateCore predicate, Object acceptor, KeyScopeCore scope) {
        // No deserialization handler; values are converted as double.
        super(name, predicate, acceptor, scope, KeyTypeCore.DOUBLE, null);
    }
}
