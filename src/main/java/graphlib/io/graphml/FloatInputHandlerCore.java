package graphlib.io.graphml;

/** Reads the values of matching keys as float values. */
public class FloatInputHandlerCore extends InputHandlerCore {
    public FloatInputHandlerCore(String name, InputHandlerPredicateCore predicate, Object acceptor, KeyScopeCore scope) {
        // No deserialization handler; values are converted as float.
        super(name, predicate, acceptor, scope, KeyTypeCore.FLOAT, null);
    }
}
