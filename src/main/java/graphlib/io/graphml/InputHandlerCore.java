package graphlib.io.graphml;

import app.graph.DataAcceptorCore;
import app.io.graphml.input.DeserializationHandlerCore;
import graphlib.io.graphml.input.QueryInputEvent;
import org.w3c.dom.Element;

/**
 * One registration for values to read: the keys it takes (by attr.name, or by a predicate, and by
 * scope: null takes every scope), the type it converts to (null: the key's declared type) and the
 * acceptor, or the graph's provider key, that gets the values.
 */
public class InputHandlerCore {
    public final String name;
    public final InputHandlerPredicateCore predicate;
    public final KeyScopeCore scope;
    public final KeyTypeCore type;
    public final Object acceptor;
    public final DeserializationHandlerCore deserializationHandler;

    public InputHandlerCore(String name, InputHandlerPredicateCore predicate, Object acceptor, KeyScopeCore scope,
                            KeyTypeCore type, DeserializationHandlerCore deserializationHandler) {
        this.name = name;
        this.predicate = predicate;
        this.acceptor = acceptor;
        this.scope = scope;
        this.type = type;
        this.deserializationHandler = deserializationHandler;
    }

    /** Whether this registration takes the values of the given key declaration. */
    public boolean accepts(Element key) {
        // An unknown or missing for attribute gives a null scope, which only a registration with a
        // null scope takes.
        KeyScopeCore keyScope = KeyScopeCore.valueOf(key.getAttribute("for"));
        // A key declared for all matches every registration, whatever its scope.
        boolean scopeMatches = scope == null || keyScope == KeyScopeCore.ALL || scope == keyScope;
        // A set predicate replaces the attr.name test and name is not read; without a predicate,
        // name must not be null.
        return scopeMatches && (predicate != null ? predicate.isValid(new QueryInputEvent(key))
                : name.equals(key.getAttribute("attr.name")));
    }
}
