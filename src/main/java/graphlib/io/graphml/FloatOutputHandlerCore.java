package graphlib.io.graphml;

import app.graph.DataSource;

/** Writes the float values of one key. */
public class FloatOutputHandlerCore extends OutputHandlerCore {
    public FloatOutputHandlerCore(String name, String uri, DataSource data, Object providerKey, KeyScopeCore scope) {
        // No serialization handler; values are written as float.
        super(name, uri, data, providerKey, scope, KeyTypeCore.FLOAT, null);
    }
}
