package app.io.graphml.output;

/** Writes what a graph extension adds to a graph (looked up by its type). */
public interface GraphWriteExtension {
}
