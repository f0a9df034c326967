package app.io.graphml.input;

/** Turns GraphML data into values. */
public interface DeserializationHandlerCore {
}
