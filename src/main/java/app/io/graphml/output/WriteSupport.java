package app.io.graphml.output;

/** Help for writers, looked up by its type. */
public interface WriteSupport {
}
