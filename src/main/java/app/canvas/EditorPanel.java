package app.canvas;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import java.awt.BorderLayout;

/** The label editor: a text area that grows with its text while the caret moves. */
class EditorPanel extends JPanel {
    final JTextArea text = new JTextArea();

    EditorPanel() {
        super(new BorderLayout());
        add(text);
        // Revalidating on every caret move lets the panel resize to the text as it is typed.
        text.addCaretListener(new CaretRevalidator(this, text));
    }
}
