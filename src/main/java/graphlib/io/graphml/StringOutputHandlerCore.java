package graphlib.io.graphml;

import app.graph.DataSource;

/** Writes the string values of one key. */
public class StringOutputHandlerCore extends OutputHandlerCore {
    public StringOutputHandlerCore(String name, String uri, DataSource data, Object providerKey, KeyScopeCore scope) {
        // No serialization handler; values are written as strings.
        super(name, uri, data, providerKey, scope, KeyTypeCore.STRING, null);
    }
}
