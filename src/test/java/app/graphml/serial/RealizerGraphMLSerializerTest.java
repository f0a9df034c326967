/*
 * Checks the GraphML reader and writer for node appearances and data. Most tests write a
 * DiagramController to a UTF-8 string and read it into a new one. The table tests instead feed
 * hand-written XML straight to TableNodeSerializer with a bare parser context. The tests cover
 * round trips of shapes, composites and tables, the table reading rules, the fallback for
 * appearance classes no serializer knows, and caller serializers taking precedence until removed.
 * They also cover typed data values written as XML, primitive element content, and which data
 * elements the typed readers use.
 */
package app.graphml.serial;

import app.canvas.CompositeRealizer;
import app.canvas.DiagramController;
import app.canvas.DiagramNode;
import app.canvas.ExtentProvider;
import app.canvas.NodeLabel;
import app.canvas.table.ColumnLabelModel;
import app.canvas.table.TableColumn;
import app.canvas.table.TableRealizer;
import app.canvas.table.TableRow;
import app.geom.Bounds;
import app.graph.Node;
import app.graph.NodeCursor;
import org.junit.jupiter.api.Test;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class RealizerGraphMLSerializerTest {
    /**
     * Writes the whole diagram and decodes the bytes as UTF-8, the same charset read uses to
     * encode them.
     */
    private static String write(RealizerGraphMLSerializer serializer, DiagramController diagram) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        serializer.write(diagram, out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * Reads into a fresh controller, so nodes and edges come only from the text.
     */
    private static DiagramController read(RealizerGraphMLSerializer serializer, String text) throws Exception {
        DiagramController diagram = new DiagramController();
        serializer.read(diagram, new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        return diagram;
    }

    /**
     * Collects appearances in node cursor order; the tests index this list on the assumption that
     * it follows creation order.
     */
    private static List<DiagramNode> realizers(DiagramController diagram) {
        List<DiagramNode> list = new ArrayList<>();
        for (NodeCursor nc = diagram.nodes(); nc.ok(); nc.next()) list.add(diagram.getRealizer(nc.node()));
        return list;
    }

    private static double[] frame(DiagramNode n) {
        return new double[] {n.getX(), n.getY(), n.getWidth(), n.getHeight()};
    }

    /**
     * Order is top, left, bottom, right; a Bounds built as (1, 2, 3, 4) reads back in this order
     * as 1, 2, 3, 4.
     */
    private static double[] sides(Bounds b) {
        return new double[] {b.top, b.left, b.bottom, b.right};
    }

    @Test
    void shapesCompositesAndTablesRoundTrip() throws Exception {
        DiagramController diagram = new DiagramController();
        ExtentProvider shape = new ExtentProvider(ExtentProvider.ELLIPSE);
        shape.setFrame(10, 20, 40, 30);
        shape.setFillColor(Color.RED);
        shape.setLabelText("a");
        Node a = diagram.createNode();
        diagram.setRealizer(a, shape);

        CompositeRealizer composite = new CompositeRealizer();
        ExtentProvider first = new ExtentProvider(ExtentProvider.RECT);
        ExtentProvider second = new ExtentProvider(ExtentProvider.ELLIPSE);
        second.setFrame(5, 6, 70, 80);
        // The composite has two children, with the second selected; after reading, the selection
        // must point at the read child at index 1.
        composite.addChild(first);
        composite.addChild(second);
        composite.setSelected(second);
        Node b = diagram.createNode();
        diagram.setRealizer(b, composite);

        TableRealizer table = new TableRealizer();
        // c1 is 50 wide with a nested column 20 wide, c2 is 70 wide, and the rows are 40 and 60
        // high.
        TableColumn c1 = table.getTable().addColumn();
        c1.setWidth(50);
        c1.addColumn().setWidth(20);
        TableColumn c2 = table.getTable().addColumn();
        c2.setWidth(70);
        table.getTable().addRow().setHeight(40);
        table.getTable().addRow().setHeight(60);
        table.getTable().setInsets(new Bounds(1, 2, 3, 4));
        NodeLabel columnLabel = new NodeLabel("second");
        // The label is placed by column, with c2 as its model parameter.
        columnLabel.setLabelModel(new ColumnLabelModel(), c2);
        table.addLabel(columnLabel);
        Node c = diagram.createNode();
        diagram.setRealizer(c, table);
        diagram.createEdge(a, b);

        String text = write(new RealizerGraphMLSerializer(), diagram);
        DiagramController back = read(new RealizerGraphMLSerializer(), text);
        List<DiagramNode> read = realizers(back);
        assertEquals(3, read.size());
        assertEquals(1, back.getEdges().size());

        ExtentProvider shapeBack = (ExtentProvider) read.get(0);
        assertSame(ExtentProvider.class, shapeBack.getClass());
        assertEquals(ExtentProvider.ELLIPSE, shapeBack.getShapeType());
        // Frame order is x, y, width, height, so the ellipse keeps (10, 20, 40, 30).
        assertEquals(List.of(10.0, 20.0, 40.0, 30.0), List.of(frame(shapeBack)[0], frame(shapeBack)[1], frame(shapeBack)[2], frame(shapeBack)[3]));
        assertEquals(Color.RED, shapeBack.getFillColor());
        assertEquals("a", shapeBack.getLabelText());

        CompositeRealizer compositeBack = (CompositeRealizer) read.get(1);
        assertEquals(2, compositeBack.childCount());
        // The selection is restored as the read child object itself.
        assertSame(compositeBack.childAt(1), compositeBack.getSelected());
        assertEquals(ExtentProvider.ELLIPSE, ((ExtentProvider) compositeBack.childAt(1)).getShapeType());
        // The read composite's x is 5, the x of its selected ellipse child.
        assertEquals(5.0, compositeBack.getX());

        TableRealizer tableBack = (TableRealizer) read.get(2);
        assertEquals(2, tableBack.getTable().getColumns().size());
        TableColumn c1Back = (TableColumn) tableBack.getTable().getColumns().get(0);
        TableColumn c2Back = (TableColumn) tableBack.getTable().getColumns().get(1);
        assertEquals(50.0, c1Back.getWidth());
        // The nested column comes back under c1 with its own width.
        assertEquals(20.0, ((TableColumn) c1Back.getColumns().get(0)).getWidth());
        assertEquals(70.0, c2Back.getWidth());
        assertEquals(60.0, ((TableRow) tableBack.getTable().getRows().get(1)).getHeight());
        assertEquals(List.of(1.0, 2.0, 3.0, 4.0), List.of(sides(tableBack.getTable().getInsets())[0], sides(tableBack.getTable().getInsets())[1],
                sides(tableBack.getTable().getInsets())[2], sides(tableBack.getTable().getInsets())[3]));
        assertEquals(1, tableBack.labelCount());
        // The label's parameter is the read c2 column itself, so the column link survives by
        // identity.
        assertSame(c2Back, tableBack.getLabelAt(0).getModelParameter());
        // x and width are compared with the original table rather than with fixed numbers.
        assertEquals(List.of(table.getX(), table.getWidth()), List.of(tableBack.getX(), tableBack.getWidth()));
    }

    /**
     * Namespace of the shape and table elements in the hand-written XML.
     */
    private static final String Y = "http://www.yworks.com/xml/graphml";

    private static org.w3c.dom.Element element(String xml) throws Exception {
        javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        // Namespace awareness lets the y prefix resolve to Y for the readers.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    private static app.io.graphml.input.GraphMLParser context() {
        // A parser over an empty controller with no extra entries, which is enough for readTable.
        return new app.io.graphml.input.GraphMLParser(new DiagramController(), java.util.Map.of(), List.of());
    }

    @Test
    void tableElementsReadByTheirRules() throws Exception {
        TableRealizer table = new TableRealizer();
        // Defaults are taken before reading so the test can see which ones the XML leaves alone.
        double minimum = table.getDefaultMinimumColumnWidth();
        double rowHeight = table.getDefaultRowHeight();
        new TableNodeSerializer().readTable(table, element("<y:TableNode xmlns:y='" + Y + "'>"
                + "<y:Table defaultColumnWidth='90' autoResizeTable='yes'><y:Insets top='3'/></y:Table></y:TableNode>"), context());
        assertEquals(90.0, table.getDefaultColumnWidth());
        assertEquals(minimum, table.getDefaultMinimumColumnWidth());
        assertEquals(rowHeight, table.getDefaultRowHeight());
        // autoResizeTable='yes' still leaves auto-resizing off.
        org.junit.jupiter.api.Assertions.assertFalse(table.isAutoResizeTable());
        // An Insets element with only top gives 3 on top and 0 on the other sides.
        org.junit.jupiter.api.Assertions.assertArrayEquals(new double[] {3, 0, 0, 0}, sides(table.getTable().getInsets()));

        TableRealizer empty = new TableRealizer();
        // The label names column b by id and comes before the table, so the link can only be made
        // after the columns are read.
        String columns = "<y:TableNode xmlns:y='" + Y + "'><y:NodeLabel column='b'>on b</y:NodeLabel><y:Table><y:Columns>"
                + "<y:Column id='a' width='30'><y:Insets left='5'/></y:Column><y:Column id='b' width='40'/></y:Columns></y:Table></y:TableNode>";
        new TableNodeSerializer().readTable(empty, element(columns), context());
        assertEquals(2, empty.getTable().getColumns().size());
        TableColumn b = (TableColumn) empty.getTable().getColumns().get(1);
        assertEquals(30.0, ((TableColumn) empty.getTable().getColumns().get(0)).getWidth());
        assertEquals(5.0, ((TableColumn) empty.getTable().getColumns().get(0)).getInsets().left);
        assertEquals(40.0, b.getWidth());
        // The label's model parameter is the column read with id b.
        assertSame(b, empty.getLabelAt(0).getModelParameter());
        empty.getTable().setInsets(new Bounds(1, 2, 3, 4));
        // Table width is the sum of the column widths plus the left and right table insets: 30 +
        // 40 + 2 + 4 = 76.
        assertEquals(30 + 40 + 2 + 4, empty.getWidth());

        String unknown = "<y:TableNode xmlns:y='" + Y + "'><y:NodeLabel column='zz'>lost</y:NodeLabel></y:TableNode>";
        TableRealizer nested = new TableRealizer();
        // A serializer built with true drops a label naming an unknown column id; the default one
        // throws instead.
        new TableNodeSerializer(true).readTable(nested, element(unknown), context());
        assertEquals(0, nested.labelCount());
        org.junit.jupiter.api.Assertions.assertThrows(app.io.graphml.input.GraphMLParseException.class,
                () -> new TableNodeSerializer().readTable(new TableRealizer(), element(unknown), context()));
    }

    /** A caller's appearance class that no serializer knows. */
    static class Unknown extends ExtentProvider {
    }

    /** A caller's serializer for shape nodes. */
    static class MyShapes extends AbstractNodeRealizerSerializer {
        /**
         * Element name written for the nodes this serializer takes.
         */
        public String getRealizerName() {
            return "MyShape";
        }

        /**
         * Claims the plain ExtentProvider class.
         */
        public Class getRealizerClass() {
            return ExtentProvider.class;
        }
    }

    @Test
    void unknownAppearancesFallBackAndCallersSerializersComeFirstUntilRemoved() throws Exception {
        DiagramController diagram = new DiagramController();
        // The first node gets an appearance class with no registered serializer; the second keeps
        // its default.
        diagram.setRealizer(diagram.createNode(), new Unknown());
        diagram.createNode();
        RealizerGraphMLSerializer serializer = new RealizerGraphMLSerializer();
        String text = write(serializer, diagram);
        // The writer marks the fallback with an XML comment naming the unknown class, and reading
        // that node yields a plain ExtentProvider.
        org.junit.jupiter.api.Assertions.assertTrue(text.contains("<!--FallbackNodeRealizerSerializer for unknown NodeRealizer class " + Unknown.class.getName() + "-->"), text);
        assertSame(ExtentProvider.class, realizers(read(serializer, text)).get(0).getClass());

        MyShapes mine = new MyShapes();
        // Once added, the caller's serializer is used ahead of the built-in one and its element
        // name appears in the output; after removal it no longer does.
        serializer.addRealizerSerializer(mine);
        org.junit.jupiter.api.Assertions.assertTrue(write(serializer, diagram).contains("MyShape"));
        serializer.removeRealizerSerializer(mine);
        org.junit.jupiter.api.Assertions.assertFalse(write(serializer, diagram).contains("MyShape"));
        // Both add methods reject null with IllegalArgumentException.
        org.junit.jupiter.api.Assertions.assertThrows(IllegalArgumentException.class, () -> serializer.addRealizerSerializer(null));
        org.junit.jupiter.api.Assertions.assertThrows(IllegalArgumentException.class, () -> serializer.addGraphSerializer(null));
    }

    /**
     * Namespace of the sys primitive elements used by readValue.
     */
    private static final String SYS = "http://www.yworks.com/xml/yfiles-common/markup/primitives/2.0";

    enum Kind { ONE, TWO }

    @Test
    void valuesOfKeysWithHandlersTravelAsXml() throws Exception {
        DiagramController diagram = new DiagramController();
        Node node = diagram.createNode();
        java.net.URL url = new java.net.URL("http://example.org/a.png");
        // Fifteen values of different types in one list: a string, numbers, a map, an enum
        // constant, an int array, a node, a URL, AWT values, a boolean and boxed primitives.
        List<Object> values = List.of("a", 5, java.util.Map.of("k", 1.5), Kind.TWO, new int[] {1, 2}, node, url,
                Color.BLUE, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), new java.awt.Insets(1, 2, 3, 4), true, 7L, 2f, (short) 3, (byte) 4);
        RealizerGraphMLSerializer writer = new RealizerGraphMLSerializer();
        // The provider answers the same list for the graph, and ListSerializationHandler writes it
        // as XML.
        writer.addOutputDataProvider("values", g -> values, graphlib.io.graphml.KeyScopeCore.GRAPH, new ListSerializationHandler());
        String text = write(writer, diagram);

        RealizerGraphMLSerializer reader = new RealizerGraphMLSerializer();
        app.graph.DataValueMap got = app.util.DataMaps.createValueMap();
        reader.addInputDataAcceptor("values", got, graphlib.io.graphml.KeyScopeCore.GRAPH, new ListDeserializationHandler());
        DiagramController back = read(reader, text);
        // The acceptor has stored the value for the read graph, keyed by the new controller.
        List<?> read = (List<?>) got.get(back);
        // The first four values come back equal.
        assertEquals(values.subList(0, 4), read.subList(0, 4));
        // The int array comes back as an Object array of boxed values.
        org.junit.jupiter.api.Assertions.assertArrayEquals(new Object[] {1, 2}, (Object[]) read.get(4));
        // The node value maps to the read graph's node, the only node there.
        assertSame(back.nodes().node(), read.get(5));
        assertEquals(values.subList(6, values.size()), read.subList(6, read.size()));
    }

    /**
     * Wraps the given XML in a minimal GraphML file with one graph-scoped key named v, and returns
     * the value the reader stores for the graph.
     */
    private static Object readValue(String content) throws Exception {
        String file = "<graphml xmlns='http://graphml.graphdrawing.org/xmlns' xmlns:sys='" + SYS + "'>"
                + "<key id='d0' for='graph' attr.name='v'/><graph><data key='d0'>" + content + "</data></graph></graphml>";
        RealizerGraphMLSerializer reader = new RealizerGraphMLSerializer();
        app.graph.DataValueMap got = app.util.DataMaps.createValueMap();
        reader.addInputDataAcceptor("v", got, graphlib.io.graphml.KeyScopeCore.GRAPH, new ListDeserializationHandler());
        return got.get(read(reader, file));
    }

    @Test
    void primitiveElementsHoldExactlyOneText() throws Exception {
        // A comment beside the text is ignored, and Int reads as the Integer 5.
        assertEquals(5, readValue("<sys:Int>5<!--c--></sys:Int>"));
        // Text split by a comment, an element with no text and one holding a child element are
        // each rejected with the same message.
        for (String bad : new String[] {"<sys:String>a<!--c-->b</sys:String>", "<sys:String/>", "<sys:String><x/></sys:String>"}) {
            Exception e = org.junit.jupiter.api.Assertions.assertThrows(app.io.graphml.input.GraphMLParseException.class, () -> readValue(bad));
            assertEquals("Invalid content for sys:String.", e.getMessage());
        }
    }

    /** A graph serializer for points, under its own element name. */
    static class Points implements GraphElementSerializer {
        /**
         * Element name written, so two instances can be told apart in the output.
         */
        private final String name;

        Points(String name) {
            this.name = name;
        }

        public String getElementName() {
            return name;
        }

        public String getNamespaceUri() {
            return "urn:points";
        }

        /**
         * Takes only java.awt.Point values.
         */
        public boolean accepts(Object value, app.io.graphml.output.WriteContextCore context) {
            return value instanceof java.awt.Point;
        }

        /**
         * Writes only x; y is not kept.
         */
        public void write(Object value, app.io.graphml.output.XmlWriter writer, app.io.graphml.output.WriteContextCore context) {
            writer.writeAttribute("x", ((java.awt.Point) value).x);
        }

        public Object read(org.w3c.dom.Node element, app.io.graphml.input.ParseContextCore context) {
            // Parses x as a double, truncates it to int and always sets y to 0.
            return new java.awt.Point((int) Double.parseDouble(((org.w3c.dom.Element) element).getAttribute("x")), 0);
        }
    }

    @Test
    void graphSerializersAreConsultedNewestFirst() throws Exception {
        DiagramController diagram = new DiagramController();
        RealizerGraphMLSerializer serializer = new RealizerGraphMLSerializer();
        // The graph value is the point (3, 0), which only the Points serializers accept.
        serializer.addOutputDataProvider("p", g -> new java.awt.Point(3, 0), graphlib.io.graphml.KeyScopeCore.GRAPH, new ListSerializationHandler());
        Points older = new Points("Old");
        Points newer = new Points("New");
        serializer.addGraphSerializer(older);
        // newer is added last and wins when both accept the point, so only New is written.
        serializer.addGraphSerializer(newer);
        String text = write(serializer, diagram);
        org.junit.jupiter.api.Assertions.assertTrue(text.contains("New") && !text.contains("Old"));
        // With newer removed, the older one takes over.
        serializer.removeGraphSerializer(newer);
        text = write(serializer, diagram);
        org.junit.jupiter.api.Assertions.assertTrue(text.contains("Old") && !text.contains("New"));
        app.graph.DataValueMap got = app.util.DataMaps.createValueMap();
        serializer.addInputDataAcceptor("p", got, graphlib.io.graphml.KeyScopeCore.GRAPH, new ListDeserializationHandler());
        // Reading with Old registered returns the written point; its y is 0 because read always
        // sets y to 0.
        assertEquals(new java.awt.Point(3, 0), got.get(read(serializer, text)));
    }

    @Test
    void typedReadersTakeTheFirstElementOfDataWhoseTypeMatches() throws Exception {
        // Shape template whose x is filled in by String.format.
        String shape = "<y:ShapeNode><y:Geometry x='%s' y='0' width='30' height='30'/></y:ShapeNode>";
        // Node a's data under key d0 holds two shapes, with x 7 and x 8; node b's data under key
        // d1 holds one, with x 9.
        String file = "<graphml xmlns='http://graphml.graphdrawing.org/xmlns' xmlns:y='" + Y + "'>"
                + "<key id='d0' for='node' YFILES.TYPE='nodegraphics'/><key id='d1' for='node' yfiles.type='NodeGraphics'/><graph>"
                + "<node id='a'><data key='d0'>" + String.format(shape, 7) + String.format(shape, 8) + "</data></node>"
                + "<node id='b'><data key='d1'>" + String.format(shape, 9) + "</data></node></graph></graphml>";
        List<DiagramNode> read = realizers(read(new RealizerGraphMLSerializer(), file));
        // Node a takes the first shape, x 7, not the second.
        assertEquals(7.0, read.get(0).getX());
        // Node b's data under d1 does not become its appearance, so b keeps x 0.
        assertEquals(0.0, read.get(1).getX());
    }
}
