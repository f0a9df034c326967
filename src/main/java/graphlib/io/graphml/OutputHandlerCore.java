package graphlib.io.graphml;

import app.graph.DataSource;
import app.io.graphml.output.SerializationHandlerCore;

/**
 * One key to write: its name, scope and type, and where its values come from (a data source, or
 * the provider registered on the graph under providerKey).
 */
public class OutputHandlerCore {
    public final String name;
    public final String uri;
    public final DataSource data;
    public final Object providerKey;
    public final KeyScopeCore scope;
    public final KeyTypeCore type;
    public final SerializationHandlerCore serializationHandler;
    /**
     * The only mutable field; it stays null until a default is set.
     */
    private Object defaultValue;

    /**
     * Stores the references as given; nothing checks that data or providerKey is set.
     */
    public OutputHandlerCore(String name, String uri, DataSource data, Object providerKey, KeyScopeCore scope,
                             KeyTypeCore type, SerializationHandlerCore serializationHandler) {
        this.name = name;
        this.uri = uri;
        this.data = data;
        this.providerKey = providerKey;
        this.scope = scope;
        this.type = type;
        this.serializationHandler = serializationHandler;
    }

    /** The value written as the key's default, or null for none. */
    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
