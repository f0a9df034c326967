/*
 * Checks the model classes: CanvasFactory builds DiagramController graphs whose node geometry is
 * read and written through the same realizer the graph uses, and CompositeRealizer forwards size,
 * hit tests and painting to the child it has selected. write and read carry a composite through an
 * object stream, and a stream that does not match the expected version is refused on read.
 */
package app.canvas;

import app.graph.Edge;
import app.graph.Node;
import app.io.VersionMismatchException;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CanvasModelTest {
    @Test
    void factoryGraphSharesGeometryBetweenGraphAndAppearances() {
        // The factory methods take null as their extra argument here.
        CanvasFactory factory = new CanvasFactory();
        DiagramController graph = (DiagramController) factory.createGraph(null);
        Node a = factory.createNode(graph, null);
        Node b = factory.createNode(graph, null);
        Edge edge = factory.createEdge(graph, a, b, null);
        graph.setLocation(a, 10, 20);
        graph.setSize(a, 40, 50);
        DiagramNode realizer = graph.getRealizer(a);
        assertTrue(realizer instanceof ExtentProvider);
        assertEquals(List.of(10.0, 20.0, 40.0, 50.0),
                List.of(realizer.getX(), realizer.getY(), realizer.getWidth(), realizer.getHeight()));
        // b's x of 85 after centring on 100 shows the graph sees the realizer's change; 100 - 85 =
        // 15 is half b's width.
        graph.getRealizer(b).setCenter(100, 100);
        assertEquals(85.0, graph.getX(b));
        // Edges from the factory are LinkedEdgeRealizer objects whose owner leads back to the same
        // graph.
        assertSame(graph, ((LinkedEdgeRealizer) edge).owner.getGraph());
    }

    /**
     * Builds one child shape with its type, frame and fill for the composite tests.
     */
    private static ExtentProvider shape(byte type, double x, double y, double w, double h, Color fill) {
        ExtentProvider shape = new ExtentProvider(type);
        shape.setFrame(x, y, w, h);
        shape.setFillColor(fill);
        return shape;
    }

    @Test
    void compositeForwardsToItsSelectedChildAndSurvivesAWriteAndARead() throws Exception {
        DiagramController graph = new DiagramController();
        CompositeRealizer template = new CompositeRealizer();
        template.addChild(shape(ExtentProvider.RECT, 0, 0, 40, 20, Color.RED));
        template.addChild(shape(ExtentProvider.ELLIPSE, 10, 10, 60, 30, Color.BLUE));
        Node node = graph.createNode(template);
        CompositeRealizer composite = (CompositeRealizer) graph.getRealizer(node);
        List<String> changes = new ArrayList<>();
        // Records property names; the listener is added after creation, so only the selection
        // changes below are seen.
        graph.addPropertyChangeListener(e -> changes.add(e.getPropertyName()));

        // Selecting a child fires exactly one "realizer" change and makes the composite report
        // that child's width.
        composite.setSelected(composite.childAt(0));
        assertEquals(List.of("realizer"), changes);
        assertEquals(40.0, composite.getWidth());
        composite.setSelected(composite.childAt(1));
        assertEquals(60.0, graph.getWidth(node));
        // Centring the 60 by 30 ellipse on (50, 40) moves it to x = 50 - 30 = 20 and y = 40 - 15 =
        // 25; the unselected rectangle stays at (0, 0).
        composite.setCenter(50, 40);
        assertEquals(20.0, composite.childAt(1).getX());
        assertTrue(composite.contains(50, 40));
        // (21, 26) is inside the ellipse's box, which starts at (20, 25), but in its corner, so
        // containment follows the ellipse shape.
        assertTrue(!composite.contains(21, 26)); // inside the box, outside the ellipse

        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        composite.paint(g);
        g.dispose();
        // The pixel at the center is blue, the selected ellipse's fill, not the rectangle's red.
        assertEquals(Color.BLUE.getRGB(), image.getRGB(50, 40));

        // After the round trip the selection, each child's shape type and each child's own frame
        // come back unchanged.
        CompositeRealizer read = writeAndRead(composite);
        assertEquals(2, read.childCount());
        assertSame(read.childAt(1), read.getSelected());
        assertEquals(ExtentProvider.ELLIPSE, ((ExtentProvider) read.childAt(1)).getShapeType());
        assertEquals(List.of(20.0, 25.0, 60.0, 30.0), List.of(read.getX(), read.getY(), read.getWidth(), read.getHeight()));
        assertEquals(List.of(0.0, 0.0, 40.0), List.of(read.childAt(0).getX(), read.childAt(0).getY(), read.childAt(0).getWidth()));
    }

    /**
     * Writes into a byte array, then reads into a fresh CompositeRealizer through a separate
     * stream; try-with-resources closes both streams.
     */
    private static CompositeRealizer writeAndRead(CompositeRealizer composite) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            composite.write(out);
        }
        CompositeRealizer read = new CompositeRealizer();
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            read.read(in);
        }
        return read;
    }

    /**
     * With no children, or children but none selected, the composite's own frame survives the
     * round trip and read leaves the selection null.
     */
    @Test
    void aCompositeWithNoSelectedChildReadsBackWithNone() throws Exception {
        CompositeRealizer empty = new CompositeRealizer();
        empty.setFrame(5, 6, 70, 80);
        CompositeRealizer read = writeAndRead(empty);
        assertEquals(0, read.childCount());
        assertEquals(70.0, read.getWidth());

        CompositeRealizer unselected = new CompositeRealizer();
        unselected.addChild(shape(ExtentProvider.RECT, 0, 0, 40, 20, Color.RED));
        // setFrame after addChild sets the composite's frame while no child is selected; the width
        // 70 read back is that frame, not the child's 40.
        unselected.setFrame(5, 6, 70, 80);
        read = writeAndRead(unselected);
        assertEquals(1, read.childCount());
        assertNull(read.getSelected());
        assertEquals(70.0, read.getWidth());
    }

    @Test
    void aStreamOfAnotherVersionIsRefused() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeByte(3);
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertThrows(VersionMismatchException.class, () -> new CompositeRealizer().read(in));
    }
}
