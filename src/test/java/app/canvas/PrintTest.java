/*
 * Checks how PrintSupport lays out a printed page: the title bar's bounds in each orientation, the
 * diagram drawn under the bar, and the page-setup action taking the orientation a dialog returns.
 * LandscapeDialogJob stands in for a printer job. Its defaultPage fixes the imageable area at x
 * 36, y 54, width 500, height 700, and its pageDialog always answers landscape. JUnit's default
 * per-method lifecycle rebuilds the fields for each test. titleBounds changes support's graphics
 * and orientation as a side effect.
 */
package app.canvas;

import app.graph.Node;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;

import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PrintTest {
    private final DiagramController diagram = new DiagramController();
    /**
     * Declared before support because field initializers run in order and support is built with
     * this job.
     */
    private final PrinterJob job = new LandscapeDialogJob();
    /**
     * The bar bounds expected below start at the imageable origin set by
     * LandscapeDialogJob.defaultPage, so support's pageFormat carries that paper.
     */
    private final PrintSupport support = new PrintSupport(new ViewTransform(diagram), "Title", job);
    /**
     * Canvas the pages are drawn on; it is larger than the imageable area, so pixels outside that
     * area can be checked.
     */
    private final BufferedImage image = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);

    /** A printer job whose page dialog answers landscape; it prints nothing. */
    static class LandscapeDialogJob extends PrinterJob {
        /**
         * Works on a clone so the caller's format keeps its orientation; only the returned one is
         * landscape, and pageSetupAppliesTheDialogsChoice looks for that change.
         */
        public PageFormat pageDialog(PageFormat page) {
            PageFormat chosen = (PageFormat) page.clone();
            chosen.setOrientation(PageFormat.LANDSCAPE);
            return chosen;
        }

        /**
         * Changes and returns the given format; the Paper keeps its default size and gets an
         * imageable area at x 36, y 54, 500 wide and 700 high.
         */
        public PageFormat defaultPage(PageFormat page) {
            Paper paper = new Paper();
            paper.setImageableArea(36, 54, 500, 700);
            page.setPaper(paper);
            return page;
        }

        public void setPrintable(Printable painter) {
        }

        public void setPrintable(Printable painter, PageFormat format) {
        }

        public void setPageable(Pageable document) {
        }

        public boolean printDialog() {
            return false;
        }

        public PageFormat validatePage(PageFormat page) {
            return page;
        }

        public void print() {
        }

        public void setCopies(int copies) {
        }

        public int getCopies() {
            return 1;
        }

        public String getUserName() {
            return "";
        }

        public void setJobName(String jobName) {
        }

        public String getJobName() {
            return "";
        }

        public void cancel() {
        }

        public boolean isCancelled() {
            return false;
        }
    }

    /**
     * Builds a fresh text box on support and measures it. support.graphics and the shared
     * pageFormat's orientation must be set before updateBounds, and the orientation stays set on
     * support afterwards.
     */
    private Rectangle2D titleBounds(String text, int orientation) {
        PrintTextBox box = new PrintTextBox();
        box.text = text;
        box.canvas = support;
        support.graphics = image.createGraphics();
        support.pageFormat.setOrientation(orientation);
        box.updateBounds();
        return box.bounds;
    }

    @Test
    void theTitleBarSpansTheImageableWidthOfEachOrientation() {
        // Expected bar height: the text's layout height in the label font, measured with the
        // image's render context, plus 20.
        double h = new TextLayout("Title", DiagramNode.LABEL_FONT, image.createGraphics().getFontRenderContext()).getBounds().getHeight() + 20;
        assertEquals(new Rectangle2D.Double(36, 54, 500, h), titleBounds("Title", PageFormat.PORTRAIT));
        // Landscape turns the imageable area: x is the default paper height 792 minus (54 + 700) =
        // 38, y is the paper's 36, and the width is the paper's imageable height 700.
        assertEquals(new Rectangle2D.Double(38, 36, 700, h), titleBounds("Title", PageFormat.LANDSCAPE));
        // Reverse landscape: x is the paper's 54, and y is the default paper width 612 minus (36 +
        // 500) = 76.
        assertEquals(new Rectangle2D.Double(54, 76, 700, h), titleBounds("Title", PageFormat.REVERSE_LANDSCAPE));
        // Empty text gives an empty rectangle rather than a bar.
        assertEquals(new Rectangle2D.Double(), titleBounds("", PageFormat.PORTRAIT));
    }

    @Test
    void thePagePrintsTheBarAndTheDiagramBelowIt() {
        Node n = diagram.createNode();
        diagram.setLocation(n, 500, 500);
        diagram.setSize(n, 100, 100);
        diagram.getRealizer(n).setFillColor(Color.RED);
        Graphics2D g = image.createGraphics();
        // Only page 0 exists; page 1 reports NO_SUCH_PAGE.
        assertEquals(Printable.PAGE_EXISTS, support.print(g, support.pageFormat, 0));
        assertEquals(Printable.NO_SUCH_PAGE, support.print(g, support.pageFormat, 1));
        // (40, 58) lies inside the bar, which is filled light gray.
        assertEquals(Color.LIGHT_GRAY.getRGB(), image.getRGB(40, 58));
        // the node is drawn at the top-left of the area under the bar, unscaled
        assertEquals(Color.RED.getRGB(), image.getRGB(36 + 50, 54 + (int) titleBounds("Title", PageFormat.PORTRAIT).getHeight() + 50));
        // New TYPE_INT_RGB pixels are black, so a black (0, 0), left of and above the imageable
        // area, shows that nothing is painted there.
        assertEquals(Color.BLACK.getRGB(), image.getRGB(0, 0));
    }

    /**
     * Prints page 0 of the given diagram onto a new page, using a fresh PrintSupport with the
     * test's shared job and pageFormat.
     */
    private BufferedImage printed(DiagramController graph) {
        BufferedImage page = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        new PrintSupport(new ViewTransform(graph), "Title", job).print(page.createGraphics(), support.pageFormat, 0);
        return page;
    }

    @Test
    void membersPrintOverTheirGroupAndTheDiagramStaysBelowTheBar() {
        Node a = diagram.createNode();
        Node b = diagram.createNode();
        Node d = diagram.createNode();
        Node g = diagram.createNode();
        diagram.setLocation(a, 40, 40);
        diagram.setLocation(b, 200, 40);
        diagram.setLocation(d, 360, 200);
        diagram.setLocation(g, 300, 160);
        diagram.setSize(g, 200, 150);
        diagram.getRealizer(d).setFillColor(Color.RED);
        diagram.getRealizer(g).setFillColor(Color.BLUE);
        app.graph.DataValueMap roots = app.util.DataMaps.createValueMap();
        app.graph.DataValueMap anchors = app.util.DataMaps.createValueMap();
        app.graph.DataValueMap ids = app.util.DataMaps.createValueMap();
        roots.setBool(g, true);
        anchors.set(g, "G");
        // d's group id names the anchor of g, which is flagged as a group root, so d is a member
        // of the blue group.
        ids.set(d, "G");
        diagram.addDataProvider(app.layout.grouping.NodeDataKeys.groupRootKey, roots);
        diagram.addDataProvider(app.layout.grouping.NodeDataKeys.anchorKey, anchors);
        diagram.addDataProvider(app.layout.grouping.NodeDataKeys.groupIdKey, ids);
        app.graph.Edge ab = diagram.createEdge(a, b);
        diagram.getBends(ab).add(new app.geom.DiagramPoint(150, 20));
        BufferedImage page = printed(diagram);
        // Rounded up so the rows compared below cover the whole bar.
        int bar = (int) Math.ceil(titleBounds("Title", PageFormat.PORTRAIT).getHeight());
        // the content's top is the bend at y 20, its left A at x 40; D's middle is at (375, 215)
        assertEquals(Color.RED.getRGB(), page.getRGB(36 + 375 - 40, 54 + bar + 215 - 20));
        // Every pixel of the bar strip must match an empty diagram's page, so no diagram content,
        // such as the bend at y 20, reaches into the bar.
        BufferedImage empty = printed(new DiagramController());
        for (int x = 36; x < 536; x++) {
            for (int y = 54; y < 54 + bar; y++) assertEquals(empty.getRGB(x, y), page.getRGB(x, y), x + "," + y);
        }
    }

    @Test
    void pageSetupAppliesTheDialogsChoice() throws Exception {
        assertEquals(PageFormat.PORTRAIT, support.pageFormat.getOrientation());
        // Runs the page-setup action with no event; the dialog's landscape answer has to reach
        // support.pageFormat.
        new PrintTask(support).actionPerformed(null);
        // Polls up to 100 times, about two seconds, and stops as soon as the orientation changes;
        // the empty invokeAndWait lets events already queued on the event thread run first.
        for (int i = 0; i < 100 && support.pageFormat.getOrientation() == PageFormat.PORTRAIT; i++) {
            Thread.sleep(20);
            SwingUtilities.invokeAndWait(() -> { });
        }
        assertEquals(PageFormat.LANDSCAPE, support.pageFormat.getOrientation());
    }
}
