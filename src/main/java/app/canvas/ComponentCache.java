package app.canvas;

/** Keeps made components. */
class ComponentCache extends CanvasComponent {
}
