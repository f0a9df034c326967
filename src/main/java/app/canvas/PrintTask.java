package app.canvas;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The "Page setup" action: a PageSetupTask shows the page dialog off the event thread. */
public class PrintTask extends AbstractAction {
    private final PrintSupport support;

    public PrintTask(PrintSupport support) {
        super("Page setup");
        this.support = support;
    }

    static PrintSupport getSupport(PrintTask task) {
        return task.support;
    }

    public void actionPerformed(ActionEvent e) {
        // Each click starts a new thread, so the page dialog does not block the event thread;
        // repeated clicks start separate threads.
        new Thread(new PageSetupTask(this, support)).start();
    }
}
