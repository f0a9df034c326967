package app.graph;

/** An element an event handler handles. */
public interface Element {
}
