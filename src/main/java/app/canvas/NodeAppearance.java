package app.canvas;

/** How a node looks; every DiagramNode is one. */
public interface NodeAppearance {
}
