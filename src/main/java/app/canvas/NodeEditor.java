package app.canvas;

/** The editing component of a node appearance. */
class NodeEditor extends CanvasComponent {
    /**
     * The appearance being edited, fixed when the editor is made.
     */
    final DiagramNode node;

    NodeEditor(DiagramNode node) {
        this.node = node;
    }
}
