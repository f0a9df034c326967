package app.io.graphml.input;

/** The state of a parse. */
public interface ParseContextCore {
}
