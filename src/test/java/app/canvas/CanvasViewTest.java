/*
 * Drives a 400 by 300 ViewTransform without a window: painting into a BufferedImage and sampling
 * pixels, dispatching synthetic mouse events to the current tool, and calling the hit tester,
 * element orders, fit toggle, scroller and overlays directly. Each test gets a fresh diagram and
 * view from JUnit's new instance. Coordinates passed to the view are view pixels, which equal
 * world units at zoom 1, while at zoom 2 a world unit spans two pixels.
 */
package app.canvas;

import app.graph.DataValueMap;
import app.graph.Node;
import app.layout.grouping.NodeDataKeys;
import app.util.DataMaps;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CanvasViewTest {
    private final DiagramController diagram = new DiagramController();
    private final ViewTransform view = new ViewTransform(diagram);

    CanvasViewTest() {
        // The view's size matches the 400 by 300 image paint() draws into.
        view.setSize(400, 300);
    }

    private Node node(double x, double y, double w, double h) {
        Node n = diagram.createNode();
        diagram.setLocation(n, x, y);
        diagram.setSize(n, w, h);
        return n;
    }

    private BufferedImage paint() {
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        view.paint(g);
        g.dispose();
        return image;
    }

    private void mouse(int id, int x, int y) {
        // Synthetic left-button events with no modifiers and a click count of 1, handed to the
        // view through dispatchEvent.
        view.dispatchEvent(new MouseEvent(view, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    private void drag(BaseTool tool, int fromX, int toX) {
        // Sets the tool first so press, drag and release all reach it; the drag is a single step
        // along y = 20.
        view.setTool(tool);
        mouse(MouseEvent.MOUSE_PRESSED, fromX, 20);
        mouse(MouseEvent.MOUSE_DRAGGED, toX, 20);
        mouse(MouseEvent.MOUSE_RELEASED, toX, 20);
    }

    /**
     * Node a keeps the default fill, sampled at its center (30, 30); b is red at (120, 70), and at
     * zoom 2 the same spot appears at (240, 140).
     */
    @Test
    void theViewPaintsNodesAtTheirPlaces() {
        Node a = node(10, 10, 40, 40);
        Node b = node(100, 50, 40, 40);
        diagram.getRealizer(b).setFillColor(Color.RED);
        diagram.createEdge(a, b);
        BufferedImage image = paint();
        assertEquals(new Color(255, 204, 0).getRGB(), image.getRGB(30, 30));
        assertEquals(Color.RED.getRGB(), image.getRGB(120, 70));
        view.setZoom(2);
        assertEquals(Color.RED.getRGB(), paint().getRGB(240, 140));
    }

    /**
     * A click on a node selects it and a click on empty space clears the selection; only
     * EditableTool turns a 50-pixel drag into a move, which at zoom 2 is 25 world units.
     */
    @Test
    void clicksSelectAndOnlyTheEditableToolDrags() {
        Node a = node(0, 0, 40, 40);
        view.setTool(new EditableTool(view));
        mouse(MouseEvent.MOUSE_PRESSED, 20, 20);
        mouse(MouseEvent.MOUSE_RELEASED, 20, 20);
        assertTrue(diagram.isSelected(a));
        mouse(MouseEvent.MOUSE_PRESSED, 300, 200);
        mouse(MouseEvent.MOUSE_RELEASED, 300, 200);
        assertFalse(diagram.selectedNodes().ok());
        drag(new ReadOnlyTool(view), 20, 70);
        assertEquals(0.0, diagram.getX(a));
        drag(new EditableTool(view), 20, 70);
        assertEquals(50.0, diagram.getX(a));
        diagram.setLocation(a, 0, 0);
        view.setZoom(2);
        drag(new EditableTool(view), 20, 70);
        assertEquals(25.0, diagram.getX(a));
    }

    @Test
    void theSelectionIsMarkedAndTheDropTargetGoesWhenTheDragEnds() {
        Node a = node(40, 40, 30, 30);
        Node c = node(120, 150, 30, 30);
        view.setTool(new EditableTool(view));
        // The pointer rests at (300, 250), clear of both nodes, before each paint, so compared
        // pixels differ only by the selection mark.
        mouse(MouseEvent.MOUSE_MOVED, 300, 250);
        BufferedImage plain = paint();
        mouse(MouseEvent.MOUSE_PRESSED, 55, 55);
        mouse(MouseEvent.MOUSE_RELEASED, 55, 55);
        mouse(MouseEvent.MOUSE_MOVED, 300, 250);
        assertTrue(diagram.isSelected(a));
        // (40, 55) sits on a's left border, where the selection is drawn.
        assertEquals(DiagramNode.SELECTION_COLOR.getRGB(), paint().getRGB(40, 55));
        mouse(MouseEvent.MOUSE_PRESSED, 300, 250);
        mouse(MouseEvent.MOUSE_RELEASED, 300, 250);
        assertEquals(plain.getRGB(40, 55), paint().getRGB(40, 55));

        mouse(MouseEvent.MOUSE_PRESSED, 135, 165);
        mouse(MouseEvent.MOUSE_DRAGGED, 140, 165);
        mouse(MouseEvent.MOUSE_RELEASED, 140, 165);
        mouse(MouseEvent.MOUSE_MOVED, 300, 250);
        // Adding 20 to c's new x checks that the 5-pixel drag moved it from 120 to 125.
        assertEquals(145.0, diagram.getX(c) + 20);
        // (126, 165) lies just inside c's moved left edge at 125 and must show the plain fill, so
        // no drop target mark remains after the release.
        assertEquals(new Color(255, 204, 0).getRGB(), paint().getRGB(126, 165));
    }

    /**
     * The masks combine the values 1, 16 and 64; with 1 | 16 the boolean argument decides whether
     * the node or its label is reported, and adding 64 reports the port.
     */
    @Test
    void hitTestsFindTheTopmostElementAsTheMaskAsks() {
        Node a = node(0, 0, 40, 40);
        Node b = node(30, 30, 40, 40);
        HitTester tester = new HitTester(view);
        assertSame(a, tester.hitTest(10, 10, 1, false).getHitNode());
        assertNull(tester.hitTest(300, 200, 1, false).getHitNode());
        // Where a and b overlap, at (35, 35), the later node b is found, so the topmost wins.
        assertSame(b, tester.hitTest(35, 35, 1, false).getHitNode());

        DiagramNode realizer = diagram.getRealizer(a);
        realizer.setLabelText("label");
        assertSame(a, tester.hitTest(20, 20, 1 | 16, true).getHitNode());
        assertSame(realizer.getLabel(), tester.hitTest(20, 20, 1 | 16, false).getHitLabel());

        NodePort port = new NodePort("p", 0, 0);
        realizer.addPort(port);
        NodeLabel portLabel = new NodeLabel("port");
        portLabel.setLabelModel(new PortLabelModel(), "p");
        realizer.setLabel(portLabel);
        assertSame(port, tester.hitTest(20, 20, 1 | 16 | 64, true).getHitPort());

        realizer.setVisible(false);
        assertNull(tester.hitTest(10, 10, 1, false).getHitNode());
        // The client property makes invisible elements hittable again.
        view.putClientProperty("Graph2DView.hitTestInvisibleElements", Boolean.TRUE);
        assertSame(a, tester.hitTest(10, 10, 1, false).getHitNode());
        realizer.setVisible(true);

        // Below the sloppy threshold labels no longer count as hits.
        view.setZoom(view.getSloppyThreshold() / 2);
        assertNull(tester.hitTest(20, 20, 16, false).getHitLabel());
    }

    private static List<Object> all(Iterator<?> it) {
        List<Object> list = new ArrayList<>();
        it.forEachRemaining(list::add);
        return list;
    }

    /**
     * All four nodes share the corner; paint order follows creation and hit order reverses it, and
     * group data making g the parent of a and b keeps both orders.
     */
    @Test
    void elementsComeInPaintOrderForwardAndHitOrderBackward() {
        Node g = node(0, 0, 100, 100);
        Node a = node(0, 0, 30, 30);
        Node b = node(0, 0, 30, 30);
        Node c = node(0, 0, 30, 30);
        assertEquals(List.of(g, a, b, c), all(new DefaultElementOrder(true).elements(diagram, 1)));
        assertEquals(List.of(c, b, a, g), all(new DefaultElementOrder().elements(diagram, 1)));
        // roots marks g as a group root, ids gives it the anchor "G", and parents put a and b
        // under "G"; c stays outside any group.
        DataValueMap roots = DataMaps.createValueMap();
        DataValueMap ids = DataMaps.createValueMap();
        DataValueMap parents = DataMaps.createValueMap();
        roots.setBool(g, true);
        ids.set(g, "G");
        parents.set(a, "G");
        parents.set(b, "G");
        diagram.addDataProvider(NodeDataKeys.groupRootKey, roots);
        diagram.addDataProvider(NodeDataKeys.anchorKey, ids);
        diagram.addDataProvider(NodeDataKeys.groupIdKey, parents);
        assertEquals(List.of(g, a, b, c), all(new DefaultElementOrder(true).elements(diagram, 1)));
        assertEquals(List.of(c, b, a, g), all(new DefaultElementOrder().elements(diagram, 1)));
        // SubtreeEnumerator walks the same nodes in paint order.
        assertEquals(List.of(g, a, b, c), all(new SubtreeEnumerator(diagram, new app.canvas.hierarchy.NodeQuery(diagram), 1)));
    }

    /**
     * The toggle alternates fitting and restoring: an 800 by 600 node in a 400 by 300 view fits at
     * zoom 0.5 from view point (0, 0), and the next action brings zoom 1 back. After a manual
     * setZoom(2) in the fitted state, the next action fits again instead of restoring.
     */
    @Test
    void theFitToggleFitsAndRestores() {
        node(0, 0, 800, 600);
        NavigationComponent navigation = new NavigationComponent(view);
        navigation.fitContent.actionPerformed(null);
        assertEquals(0.5, view.getZoom());
        assertEquals(new java.awt.geom.Point2D.Double(0, 0), view.getViewPoint());
        navigation.fitContent.actionPerformed(null);
        assertEquals(1.0, view.getZoom());
        navigation.fitContent.actionPerformed(null);
        view.setZoom(2);
        navigation.fitContent.actionPerformed(null);
        assertEquals(0.5, view.getZoom());
        navigation.fitContent.actionPerformed(null);
        // With animation on, the fit still has to reach zoom 0.5 while the listener records
        // neither a "Zoom" nor a "ViewPoint" change.
        navigation.putClientProperty("NavigationComponent.AnimateFitContent", "true");
        List<String> events = new ArrayList<>();
        view.addPropertyChangeListener(e -> events.add(e.getPropertyName()));
        view.setZoom(1);
        events.clear();
        navigation.fitContent.actionPerformed(null);
        assertEquals(0.5, view.getZoom(), 1e-9);
        assertFalse(events.contains("Zoom") || events.contains("ViewPoint"), events.toString());
    }

    @Test
    void scrollingAndTheWheelMoveAndZoomTheView() {
        List<MouseEvent> replayed = new ArrayList<>();
        view.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                replayed.add(e);
            }
        });
        ViewScroller scroller = new ViewScroller(view);
        view.setZoom(2);
        MouseEvent drag = new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0, 0, 430, 20, 1, false, MouseEvent.BUTTON1);
        scroller.follow(drag);
        scroller.stop();
        // The tick is driven by hand: a dx of 30 at zoom 2 moves the view's center by 5 world
        // units, and the pending drag event is replayed once to the motion listeners.
        AutoScrollAction tick = new AutoScrollAction(scroller);
        tick.dx = 30;
        tick.pendingEvent = drag;
        double x = view.getCenter().getX();
        tick.actionPerformed(new java.awt.event.ActionEvent(this, 0, null));
        assertEquals(x + 5, view.getCenter().getX(), 1e-9);
        assertEquals(1, replayed.size());
        // One wheel notch with rotation -1 raises zoom from 2 to 2.5.
        view.dispatchEvent(new java.awt.event.MouseWheelEvent(view, MouseEvent.MOUSE_WHEEL, 0, 0, 10, 10, 0, false,
                java.awt.event.MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
        assertEquals(2.5, view.getZoom(), 1e-9);
    }

    @Test
    void overlaysDrawWithinTheirBounds() {
        Node a = node(50, 50, 40, 40);
        mouse(MouseEvent.MOUSE_MOVED, 70, 70);
        OverlayPainter overlay = (OverlayPainter) view.getDrawables().get(0);
        BufferedImage image = paint();
        assertEquals(Color.BLUE.getRGB(), image.getRGB(51, 70));
        assertTrue(overlay.getBounds().contains(new java.awt.Rectangle(50, 50, 40, 40)));

        Node g = node(200, 0, 150, 150);
        DataValueMap roots = DataMaps.createValueMap();
        roots.setBool(g, true);
        diagram.addDataProvider(NodeDataKeys.groupRootKey, roots);
        // The group id map stays empty, so a belongs to no group before the drag.
        diagram.addDataProvider(NodeDataKeys.groupIdKey, DataMaps.createValueMap());
        view.setTool(new EditableTool(view));
        mouse(MouseEvent.MOUSE_PRESSED, 70, 70);
        mouse(MouseEvent.MOUSE_DRAGGED, 75, 70);
        // The drop target painter is added as the second drawable and reports the empty rectangle
        // (0, 0, -1, -1) while the pointer is over no group.
        DropTargetPainter drop = (DropTargetPainter) view.getDrawables().get(1);
        assertEquals(new java.awt.Rectangle(0, 0, -1, -1), drop.getBounds());
        mouse(MouseEvent.MOUSE_DRAGGED, 250, 70);
        // Over g its bounds become g's box, and the release removes it again, leaving only the
        // overlay.
        assertEquals(new java.awt.Rectangle(200, 0, 150, 150), drop.getBounds());
        mouse(MouseEvent.MOUSE_RELEASED, 250, 70);
        assertEquals(1, view.getDrawables().size());

        // The arrow head painter must hand the Graphics2D back with the stroke it was given.
        Graphics2D graphics = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();
        java.awt.Stroke stroke = new java.awt.BasicStroke(7);
        graphics.setStroke(stroke);
        new ArrowHeadPainter().paint(graphics);
        assertSame(stroke, graphics.getStroke());
    }

    /** A shape node that notes the sloppy hint of its sloppy paint. */
    static class HintNode extends ExtentProvider {
        /**
         * Static, so it holds the hint from the most recent sloppy paint of any HintNode.
         */
        static Object hint;

        HintNode() {
        }

        HintNode(DiagramNode template) {
            super(template);
        }

        /**
         * Returning a HintNode means copies made from a template record the hint too.
         */
        public DiagramNode createCopy(DiagramNode template) {
            return new HintNode(template);
        }

        public void paintSloppy(Graphics2D g) {
            hint = g.getRenderingHint(ViewTransform.SLOPPY_KEY);
        }
    }

    /**
     * At zoom 1 no sloppy hint is recorded; at half the sloppy threshold the sloppy paint sees
     * SloppyRectMode.ON under SLOPPY_KEY.
     */
    @Test
    void belowTheThresholdTheViewPaintsSloppily() {
        diagram.createNode(new HintNode());
        paint();
        assertNull(HintNode.hint);
        view.setZoom(view.getSloppyThreshold() / 2);
        paint();
        assertSame(SloppyRectMode.ON, HintNode.hint);
    }
}
