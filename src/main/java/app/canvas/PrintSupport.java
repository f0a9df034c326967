package app.canvas;

import app.layout.GraphBounds;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Prints a view's diagram on one page, under a title bar: the page canvas of CanvasObjects,
 * holding the page being drawn and its format.
 */
public class PrintSupport implements Printable {
    private final ViewTransform view;
    private final PrinterJob job;
    private final PrintTextBox title = new PrintTextBox();
    PageFormat pageFormat;
    Graphics2D graphics;

    public PrintSupport(ViewTransform view, String title) {
        this(view, title, PrinterJob.getPrinterJob());
    }

    PrintSupport(ViewTransform view, String title, PrinterJob job) {
        this.view = view;
        this.job = job;
        this.title.text = title;
        this.title.canvas = this;
        pageFormat = job.defaultPage();
    }

    static PrinterJob getPrinterJob(PrintSupport support) {
        return support.job;
    }

    static PageFormat getPageFormat(PrintSupport support) {
        return support.pageFormat;
    }

    /** Shows the print dialog and prints in the chosen page format. */
    public void print() throws PrinterException {
        job.setPrintable(this, pageFormat);
        if (job.printDialog()) job.print();
    }

    /** Draws the title bar at the top of the imageable area and the diagram, scaled to fit, below it. */
    public int print(Graphics g, PageFormat format, int page) {
        if (page > 0) return NO_SUCH_PAGE;
        graphics = (Graphics2D) g.create();
        pageFormat = format;
        title.paint(graphics);
        double top = title.bounds.height;
        DiagramController graph = view.getGraph();
        Rectangle2D box = GraphBounds.compute(graph, graph.nodes());
        double scale = Math.min(1, Math.min(format.getImageableWidth() / box.getWidth(),
                (format.getImageableHeight() - top) / box.getHeight()));
        graphics.translate(format.getImageableX(), format.getImageableY() + top);
        graphics.scale(scale, scale);
        graphics.translate(-box.getX(), -box.getY());
        graphics.setFont(DiagramNode.LABEL_FONT);
        graph.getPainterFor(graph.getDrawTarget()).draw(graphics);
        graphics.dispose();
        return PAGE_EXISTS;
    }
}
