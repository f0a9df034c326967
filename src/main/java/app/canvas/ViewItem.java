package app.canvas;

/** An element of a diagram, as its data are read. */
public interface ViewItem extends TypedItem {
}
