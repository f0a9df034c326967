package app.canvas;

/** The component of a link between two model elements. */
class LinkComponent extends CanvasComponent {
    /**
     * Both ends are fixed once the component is made.
     */
    final ModelElement source;
    final ModelElement target;

    LinkComponent(ModelElement source, ModelElement target) {
        this.source = source;
        this.target = target;
    }
}
