package app.canvas;

/** A component of the canvas made by a component factory. */
class CanvasComponent {
}
