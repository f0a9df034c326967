package app.canvas;

import java.awt.Component;

/** A window on a view: its content (the view) and the component that displays it. */
class EditorWindow {
    private final ViewTransform content;
    private final Component display;

    /**
     * Both are fixed for the window's life; neither is checked for null.
     */
    EditorWindow(ViewTransform content, Component display) {
        this.content = content;
        this.display = display;
    }

    static ViewTransform getContent(EditorWindow window) {
        return window.content;
    }

    static Component getDisplay(EditorWindow window) {
        return window.display;
    }
}
