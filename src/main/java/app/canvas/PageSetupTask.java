package app.canvas;

import java.awt.print.PageFormat;

import javax.swing.SwingUtilities;

/**
 *  Manages page setup
 */
class PageSetupTask implements Runnable {
    
    private final PrintSupport job;
    private final PrintTask owner;
    
	
    /**
     *  Constructor
     *
     *@param  task  the owning task
     *@param  support  the print support
     */
    PageSetupTask(PrintTask task, PrintSupport support) {
	owner = task;
	job = support;
    }
    
    
    /**
     *  Shows the page dialog and hands the chosen format to the event thread.
     */
    public void run() {
	// The dialog starts from the current format and returns the user's choice.
	PageFormat format = PrintSupport.getPrinterJob(PrintTask.getSupport(owner)).pageDialog(PrintSupport.getPageFormat(PrintTask.getSupport(owner)));
	// The result is applied on the Swing event thread, not on this thread.
	SwingUtilities.invokeLater(new PageFormatUpdate(this, format));
    }

    /**
     * Returns the job.
     * @return the print support
     */
    static PrintSupport getJob(PageSetupTask task) {
        return task.job;
    }
}
