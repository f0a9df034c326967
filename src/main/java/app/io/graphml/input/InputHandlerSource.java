package app.io.graphml.input;

/** Provides input handlers for keys. */
public interface InputHandlerSource {
}
