package graphlib.io.graphml;

import app.graph.DataSource;

/** Writes the boolean values of one key. */
public class BooleanOutputHandlerCore extends OutputHandlerCore {
    public BooleanOutputHandlerCore(String name, String uri, DataSource data, Object providerKey, KeyScopeCore scope) {
        // No serialization handler; values are written as boolean.
        super(name, uri, data, providerKey, scope, KeyTypeCore.BOOLEAN, null);
    }
}
