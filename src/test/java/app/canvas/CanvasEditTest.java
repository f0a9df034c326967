/*
 * Exercises editing on a ViewTransform: a GraphEditor on the view makes copy, cut and paste
 * reachable through ctrl C, ctrl X and ctrl V, and the clipboard tests fire those actions
 * directly. The drag tests put a palette for a 40 by 20 template next to the view in a JFrame and
 * drive a real pointer with java.awt.Robot. Each drag test calls open() first, which also
 * snapshots the view's drawables, and close() disposes the frame after every test.
 */
package app.canvas;

import app.graph.Node;
import app.graph.NodeCursor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Clipboard actions and drag and drop from the palette; the drags need a display (xvfb-run). */
class CanvasEditTest {
    private final DiagramController diagram = new DiagramController();
    private final ViewTransform view = new ViewTransform(diagram);
    private JFrame frame;

    /**
     * Every node gets an explicit 30 by 30 size, so the corner checks depend only on location.
     */
    private Node node(double x, double y) {
        Node n = diagram.createNode();
        diagram.setLocation(n, x, y);
        diagram.setSize(n, 30, 30);
        return n;
    }

    /**
     * Resolves a key stroke through the focused-window input map to its action key and then
     * through the action map; the tests call it after creating a GraphEditor on the view.
     */
    private Action bound(String key) {
        return view.getActionMap().get(view.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(key)));
    }

    /**
     * Collects top-left corners in node cursor order, which the paste checks compare as a list.
     */
    private List<Point2D> corners() {
        List<Point2D> corners = new ArrayList<>();
        for (NodeCursor c = diagram.nodes(); c.ok(); c.next()) corners.add(new Point2D.Double(diagram.getX(c.node()), diagram.getY(c.node())));
        return corners;
    }

    /**
     * copy and cut follow the selection; each paste adds a copy of what was last copied or cut,
     * with its edges, bends and labels.
     */
    @Test
    void copyPasteAndCutFollowTheSelection() {
        Node a = node(10, 20);
        Node b = node(60, 20);
        app.graph.Edge ab = diagram.createEdge(a, b);
        diagram.getBends(ab).add(new app.geom.DiagramPoint(35, 5));
        diagram.getRealizer(ab).addLabel(new EdgeLabel("ab"));
        GraphEditor editor = new GraphEditor(view);
        Action copy = bound("ctrl C");
        Action cut = bound("ctrl X");
        Action paste = bound("ctrl V");
        assertFalse(copy.isEnabled());
        assertFalse(cut.isEnabled());
        diagram.setSelected(a, true);
        diagram.setSelected(b, true);
        assertTrue(copy.isEnabled() && cut.isEnabled());

        copy.actionPerformed(null);
        // After copying, the paste location is the top-left of the copied nodes: a at (10, 20) and
        // b at (60, 20) give (10, 20).
        assertEquals(new Point2D.Double(10, 20), paste.getValue("PASTE_LOCATION"));
        // Pasting at that location puts the copies exactly over the originals, which is why the
        // corner list repeats itself.
        paste.actionPerformed(null);
        assertEquals(4, diagram.nodeCount());
        assertEquals(2, diagram.getEdges().size());
        assertEquals(List.of(new Point2D.Double(10, 20), new Point2D.Double(60, 20), new Point2D.Double(10, 20), new Point2D.Double(60, 20)), corners());
        // the pasted edge keeps its bend, moved as its nodes are, and its label
        app.graph.Edge pasted = (app.graph.Edge) diagram.getEdges().get(1);
        assertEquals(List.of(new app.geom.DiagramPoint(35, 5)), diagram.getBends(pasted));
        assertEquals("ab", diagram.getRealizer(pasted).getLabel(0).getText());
        // Pasting at (110, 120) shifts everything by (100, 100) from the copied origin (10, 20),
        // so the bend at (35, 5) lands at (135, 105).
        editor.paste(new Point2D.Double(110, 120));
        assertEquals(List.of(new app.geom.DiagramPoint(135, 105)), diagram.getBends((app.graph.Edge) diagram.getEdges().get(2)));
        // Indices 4 and 5 are the pair from the third paste; removing them also drops their edge,
        // as the counts after the cut show.
        Node[] all = new app.graph.NodeList(diagram.nodes()).toArray();
        diagram.removeNode(all[5]);
        diagram.removeNode(all[4]);

        // Cut takes a, b and their edge away and clears the selection, leaving the first pasted
        // pair; both actions turn disabled again.
        cut.actionPerformed(null);
        assertEquals(2, diagram.nodeCount());
        assertEquals(1, diagram.getEdges().size());
        assertFalse(diagram.contains(a) || diagram.contains(b));
        assertFalse(copy.isEnabled() || cut.isEnabled());
        assertTrue(editor.isSelectionEmpty());
        // what was cut can be pasted back
        paste.actionPerformed(null);
        assertEquals(4, diagram.nodeCount());
    }

    /**
     * Clearing the diagram must also empty the GraphEditor's selection.
     */
    @Test
    void clearingTheRootGraphEmptiesTheSelection() {
        GraphEditor editor = new GraphEditor(view);
        diagram.setSelected(node(0, 0), true);
        assertFalse(editor.isSelectionEmpty());
        diagram.clear();
        assertTrue(editor.isSelectionEmpty());
    }

    // ---- drag and drop (Robot)

    private JComponent palette;
    /** The view's own drawables (the hover overlay). */
    private List<Object> before;

    /**
     * Builds and shows the frame on the event thread, sets zoom 2 so one world unit spans two view
     * pixels, waits for the window to settle, then records the drawables the view already has for
     * later comparison.
     */
    private void open(DiagramView dnd) throws Exception {
        DiagramNode template = new ExtentProvider();
        template.setSize(40, 20);
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            palette = DiagramView.createPalette(template);
            frame.getContentPane().add(palette, BorderLayout.WEST);
            frame.getContentPane().add(view, BorderLayout.CENTER);
            frame.setSize(500, 300);
            frame.setVisible(true);
        });
        view.setZoom(2);
        robot.waitForIdle();
        robot.delay(300);
        before = new ArrayList<>(view.getDrawables());
    }

    @AfterEach
    void close() throws Exception {
        // frame stays null when a test never called open(), so there is nothing to dispose.
        if (frame != null) SwingUtilities.invokeAndWait(frame::dispose);
    }

    /**
     * Created with each test instance; null in a headless environment, so every Robot call needs a
     * display.
     */
    private final Robot robot = robot();

    private static Robot robot() {
        try {
            return java.awt.GraphicsEnvironment.isHeadless() ? null : new Robot();
        } catch (java.awt.AWTException e) {
            throw new IllegalStateException(e);
        }
    }

    private void moveTo(JComponent c, int x, int y) {
        // Positions are relative to the component's on-screen corner, so the window must be
        // showing when this runs.
        Point p = c.getLocationOnScreen();
        robot.mouseMove(p.x + x, p.y + y);
        robot.delay(40);
    }

    /** Presses on the palette's entry and moves, in steps, to the view point. */
    private void dragTo(int x, int y) {
        // The button stays pressed across both loops: 30 pixels in 3-pixel steps on the palette,
        // then 1-pixel steps over the view from x - 10 to x; release() ends the drag.
        moveTo(palette, 15, palette.getHeight() / 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 10; i++) moveTo(palette, 15 + i * 3, palette.getHeight() / 2);
        for (int i = 0; i <= 10; i++) moveTo(view, x - 10 + i, y);
        robot.waitForIdle();
        robot.delay(200);
    }

    private void release() {
        // Waits again after the delay so the drop and any repaint it causes are done before the
        // asserts.
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        robot.delay(300);
        robot.waitForIdle();
    }

    /**
     * Dropping at view point (150, 100) at zoom 2 gives world point (75, 50); the 40 by 20
     * template centred there has its corner at (55, 40). Nothing the drag drew may remain.
     */
    @Test
    void aDropAddsTheTemplateCentredAtTheWorldPoint() throws Exception {
        DiagramView dnd = new DiagramView(view);
        open(dnd);
        dragTo(150, 100);
        release();
        assertEquals(1, diagram.nodeCount());
        DiagramNode dropped = diagram.getRealizer(diagram.nodes().node());
        assertEquals(new Rectangle2D.Double(55, 40, 40, 20), dropped.getBoundingBox());
        assertEquals(before, view.getDrawables());
    }

    /**
     * With preview and snapping on, dragging to (153, 97), world (76.5, 48.5), shows a preview
     * copy and an outline at the snapped point without touching the diagram; leaving the view
     * removes them, and dropping adds the node there.
     */
    @Test
    void previewOutlineAndSnappingFollowThePointerAndLeaveNothingBehind() throws Exception {
        DiagramView dnd = new DiagramView(view);
        dnd.previewNodeEnabled = true;
        dnd.snappingEnabled = true;
        dnd.getDragTool().setActive(true);
        open(dnd);
        dragTo(153, 97);
        // the preview copy and the outline sit on the snapped point (80, 50), the diagram is untouched
        assertEquals(0, diagram.nodeCount());
        List<Object> drawn = new ArrayList<>(view.getDrawables());
        drawn.removeAll(before);
        // Three drawables beyond the snapshot appear during the drag, among them a DragHandler and
        // an Outline.
        assertEquals(3, drawn.size());
        DragHandler preview = (DragHandler) drawn.stream().filter(d -> d instanceof DragHandler).findFirst().get();
        // The preview copy lives in the DragHandler's own controller, not in the diagram, which is
        // why nodeCount stays 0.
        DiagramNode copy = preview.controller.getRealizer(preview.controller.nodes().node());
        assertEquals(new Point2D.Double(80, 50), new Point2D.Double(copy.getCenterX(), copy.getCenterY()));
        // The Outline class is found by its simple name and read through PreviewLayer for its
        // bounds.
        Rectangle2D outline = ((PreviewLayer) drawn.stream().filter(d -> d.getClass().getSimpleName().equals("Outline")).findFirst().get()).getBounds();
        assertEquals(new Point2D.Double(80, 50), new Point2D.Double(outline.getCenterX(), outline.getCenterY()));

        // Moving back over the palette while still pressed must take every preview drawable off
        // the view.
        moveTo(palette, 20, palette.getHeight() / 2);
        robot.waitForIdle();
        robot.delay(200);
        assertEquals(before, view.getDrawables());

        // Re-entering the view ends at (153, 97) again, so the drop snaps to the same point.
        for (int i = 0; i <= 10; i++) moveTo(view, 143 + i, 97);
        release();
        assertEquals(1, diagram.nodeCount());
        DiagramNode dropped = diagram.getRealizer(diagram.nodes().node());
        assertEquals(new Point2D.Double(80, 50), new Point2D.Double(dropped.getCenterX(), dropped.getCenterY()));
        assertEquals(before, view.getDrawables());
    }
}
