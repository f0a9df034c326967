package app.canvas;

import java.awt.print.PageFormat;

/** Applies a page setup's chosen format to its print support. */
class PageFormatUpdate implements Runnable {
    private final PageSetupTask task;
    private final PageFormat format;

    PageFormatUpdate(PageSetupTask task, PageFormat format) {
        this.task = task;
        this.format = format;
    }

    public void run() {
        // The next call to print() hands this format to the printer job.
        PageSetupTask.getJob(task).pageFormat = format;
    }
}
