package graphlib.io.graphml;

import app.graph.DataSource;

/** Writes the long values of one key. */
public class LongOutputHandlerCore extends OutputHandlerCore {
    public LongOutputHandlerCore(String name, String uri, DataSource data, Object providerKey, KeyScopeCore scope) {
        // No serialization handler; values are written as long.
        super(name, uri, data, providerKey, scope, KeyTypeCore.LONG, null);
    }
}
