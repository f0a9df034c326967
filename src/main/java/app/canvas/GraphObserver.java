package app.canvas;

/** Follows the diagram graph shown in a view. */
interface GraphObserver {
    void attach(DiagramController graph);

    void detach(DiagramController graph);

    void refresh();
}
