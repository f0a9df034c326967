package app.canvas;

/** What a palette drag carries: the node template a drop creates a node from. */
final class ClipboardContent {
    final DiagramNode template;

    /**
     * Holds the template reference as given; nothing is copied here.
     */
    ClipboardContent(DiagramNode template) {
        this.template = template;
    }
}
