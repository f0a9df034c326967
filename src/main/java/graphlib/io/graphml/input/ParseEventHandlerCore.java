package graphlib.io.graphml.input;

/** Listens to parse events. */
public interface ParseEventHandlerCore {
}
