package app.canvas;

/** An element of a diagram whose bounds a listener follows. */
public interface DiagramElement {
}
