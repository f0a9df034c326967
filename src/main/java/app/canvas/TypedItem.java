package app.canvas;

/** An item a typed key reader reads data into. */
public interface TypedItem {
}
