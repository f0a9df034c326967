package app.canvas;

import javax.swing.JButton;
import javax.swing.JPanel;

/** The navigation bar of a view: a button that fits the content into the view and back. */
public class NavigationComponent extends JPanel {
    final ViewTransform view;
    final FitContentToggleAction fitContent;

    public NavigationComponent(ViewTransform view) {
        this.view = view;
        fitContent = new FitContentToggleAction(this, null);
        JButton fit = new JButton(fitContent);
        // Set after construction, this label replaces any text the button takes from the action's
        // name.
        fit.setText("Fit");
        add(fit);
    }
}
