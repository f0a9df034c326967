package graphlib.io.graphml;

import app.graph.DataSource;

/** Writes the double values of one key. */
public class DoubleOutputHandlerCore extends OutputHandlerCore {
    public DoubleOutputHandlerCore(String name, String uri, DataSource data, Object providerKey, KeyScopeCore scope) {
        // No serialization handler; values are written as double.
        super(name, uri, data, providerKey, scope, KeyTypeCore.DOUBLE, null);
    }
}
