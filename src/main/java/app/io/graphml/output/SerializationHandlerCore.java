package app.io.graphml.output;

/** Turns values into GraphML data. */
public interface SerializationHandlerCore {
}
