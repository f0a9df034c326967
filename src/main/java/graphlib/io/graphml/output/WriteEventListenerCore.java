package graphlib.io.graphml.output;

/** Listens to write events. */
public interface WriteEventListenerCore {
}
