package app.canvas;

import app.geom.DiagramPoint;
import app.graph.EdgeCursor;
import app.graph.NodeCursor;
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
        // Uses the job's default page until a page setup replaces it.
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
        // Prints only if the user confirms the dialog; cancelling prints nothing.
        if (job.printDialog()) job.print();
    }

    /** Draws the title bar at the top of the imageable area and the diagram, scaled to fit, below it. */
    public int print(Graphics g, PageFormat format, int page) {
        // Everything goes on page 0, and any later index ends the job.
        if (page > 0) return NO_SUCH_PAGE;
        // Works on a copy, disposed at the end, so the transforms below never reach the caller's
        // graphics.
        graphics = (Graphics2D) g.create();
        // Stored before the title paints, because the title draws through this support's graphics
        // and format.
        pageFormat = format;
        title.paint(graphics);
        // The diagram starts below the height of the title bar.
        double top = title.bounds.height;
        DiagramController graph = view.getGraph();
        Rectangle2D box = contentBox(graph);
        // The scale is never above 1, so small diagrams print at full size and large ones shrink
        // to fit the width and the height left under the title. For example, 1000 wide on a
        // 500-wide imageable area gives 0.5. A zero-width box divides to infinity, and the scale
        // stays 1.
        double scale = Math.min(1, Math.min(format.getImageableWidth() / box.getWidth(),
                (format.getImageableHeight() - top) / box.getHeight()));
        // The order matters: move to the page origin under the title, scale, then shift the
        // content box's corner to that origin.
        graphics.translate(format.getImageableX(), format.getImageableY() + top);
        graphics.scale(scale, scale);
        graphics.translate(-box.getX(), -box.getY());
        graphics.setFont(DiagramNode.LABEL_FONT);
        graph.getPainterFor(graph.getDrawTarget()).draw(graphics);
        graphics.dispose();
        return PAGE_EXISTS;
    }

    /** The box round the nodes, their labels, the edges' points and the edges' labels. */
    private static Rectangle2D contentBox(DiagramController graph) {
        // Starts from the node bounds, because labels and edge parts may lie outside them.
        Rectangle2D box = GraphBounds.compute(graph, graph.nodes());
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            DiagramNode node = graph.getRealizer(nc.node());
            for (int i = 0; i < node.labelCount(); i++) box.add(node.getLabelBounds(i));
        }
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            box.add(graph.getSourcePoint(ec.edge()).x, graph.getSourcePoint(ec.edge()).y);
            box.add(graph.getTargetPoint(ec.edge()).x, graph.getTargetPoint(ec.edge()).y);
            for (Object bend : graph.getBends(ec.edge())) box.add(((DiagramPoint) bend).x, ((DiagramPoint) bend).y);
            EdgeOwner owner = graph.getRealizer(ec.edge());
            // An edge without a realizer adds only its points.
            for (int i = 0; owner != null && i < owner.labelCount(); i++) box.add(owner.getLabel(i).getBounds());
        }
        return box;
    }
}
