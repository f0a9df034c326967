package app.canvas;

/** A slot of a style bundle. */
public interface IntersectionHandler {
}
