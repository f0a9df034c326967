/*
 * Caret listener that asks its text area to revalidate its layout each time the caret moves.
 */
package app.canvas;

import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

class CaretRevalidator implements CaretListener {
    private final EditorPanel owner;
    private final JTextArea editor;

    CaretRevalidator(EditorPanel panel, JTextArea textArea) {
        this.owner = panel;
        this.editor = textArea;
    }

    public void caretUpdate(CaretEvent caretEvent) {
        editor.revalidate();
    }
}
