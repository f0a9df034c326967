package app.canvas;

/** The component of a model node. */
class NodeComponent extends CanvasComponent {
    /**
     * The model element shown, fixed for the component's lifetime.
     */
    final ModelElement element;

    NodeComponent(ModelElement element) {
        this.element = element;
    }
}
