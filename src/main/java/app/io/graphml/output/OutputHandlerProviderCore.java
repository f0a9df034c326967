package app.io.graphml.output;

/** Provides output handlers for keys. */
public interface OutputHandlerProviderCore {
}
