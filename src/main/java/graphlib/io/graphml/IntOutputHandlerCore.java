package graphlib.io.graphml;

import app.graph.DataSource;

/** Writes the int values of one key. */
public class IntOutputHandlerCore extends OutputHandlerCore {
    public IntOutputHandlerCore(String name, String uri, DataSource data, Object providerKey, KeyScopeCore scope) {
        // No serialization handler; values are written as int.
        super(name, uri, data, providerKey, scope, KeyTypeCore.INT, null);
    }
}
