package app.canvas;

/** An element of the model a component shows. */
interface ModelElement {
}
