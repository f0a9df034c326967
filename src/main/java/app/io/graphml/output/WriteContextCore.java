package app.io.graphml.output;

/** The state of a write. */
public interface WriteContextCore {
}
