/*
 * Reads a GraphML file into a DiagramController, applies the layout named by the operation or
 * opens a window on the diagram, then writes the graph to a new GraphML file. run first parses the
 * file with DOM so it can register a reader acceptor for each key the file declares. After
 * reader.read, it turns the raw bends, geometry and end-point values into real graph geometry. The
 * chosen layouter then changes the graph in place. Last, output providers are registered that read
 * the graph's geometry when the writer asks for it, so the written file shows the laid-out
 * positions.
 */
package app;

import app.balloon.BalloonLayouter;
import app.canvas.DiagramController;
import app.canvas.DiagramNode;
import app.canvas.DiagramView;
import app.canvas.EditableTool;
import app.canvas.ExtentProvider;
import app.canvas.GraphEditor;
import app.canvas.NavigationComponent;
import app.canvas.PrintSupport;
import app.canvas.PrintTask;
import app.canvas.ViewTransform;
import app.geom.DiagramPoint;
import app.graphml.serial.RealizerGraphMLSerializer;
import app.graph.DataAcceptorCore;
import app.graph.DataSource;
import app.graph.DataValueMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeMap;
import app.io.graphml.input.GraphMLParseException;
import app.layout.BendStyle;
import app.layout.EdgeDataKeys;
import app.layout.LayoutException;
import app.layout.LayoutGraph;
import app.layout.circular.PeripheralCircularLayouter;
import app.layout.organic.OrganicLayouter;
import app.util.DataMaps;
import com.intellij.openapi.graph.base.DataAcceptor;
import com.intellij.openapi.graph.base.DataProvider;
import com.intellij.openapi.graph.base.Graph;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.impl.io.graphml.GraphMLHandlerImpl;
import com.intellij.openapi.graph.io.graphml.KeyScope;
import com.intellij.openapi.graph.io.graphml.KeyType;
import graphlib.io.graphml.KeyScopeCore;
import graphlib.io.graphml.KeyTypeCore;
import layout.genealogy.FamilyTreeLayouter;
import layout.organic.force.ForceDirectedLayouter;
import layout.tree.HVTreeLayouter;
import polyline.routing.EdgeRouter;
import layout.tree.LayoutStyle;
import layout.tree.MergeContext;
import layout.tree.SubtreeMerger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.ToDoubleBiFunction;
import java.util.stream.Collectors;

/**
 * Runs the library on a GraphML file: {@code java -cp target/classes app.Example OPERATION IN OUT}.
 * Node geometry travels as the double node keys x, y, width and height; every other node or edge
 * key is registered on the graph as a data provider under its attr.name, for the layouters.
 * Edge bends travel as the string edge key bends ("x1,y1 x2,y2 ..."), the edge's absolute end points
 * as the string edge keys sourcePoint and targetPoint ("x,y").
 * Operations: copy (read, write back); tree (HVTreeLayouter; a string node key named as
 * HVTreeLayouter.SUBTREE_ORIENTATION_KEY marks a node's subtree orientation); force
 * (ForceDirectedLayouter with its defaults); organic (OrganicLayouter with its defaults); circular (PeripheralCircularLayouter); family (FamilyTreeLayouter; a string node key named as its
 * FAMILY_TYPE_KEY gives FAMILY, MALE or FEMALE); route (EdgeRouter; nodes stay, edges get orthogonal
 * bends); generictree (MergeContext; string node keys named
 * as its STYLE_KEY and PLACER_KEY give a LayoutStyle constant's name and the placer "split", int
 * edge keys named as EdgeDataKeys.SOURCE_SIDE_KEY and TARGET_SIDE_KEY the port sides).
 */
public final class Example {
    /**
     * The index order matters: geometry maps and the measures used for writing are matched to
     * these names by position, so x, y, width, height must stay in this order.
     */
    private static final List<String> GEOMETRY = List.of("x", "y", "width", "height");
    /**
     * Index 0 is the source end and index 1 the target end, both in reading and in writing.
     */
    private static final List<String> ENDS = List.of("sourcePoint", "targetPoint");

    private Example() {
    }

    public static void main(String[] args) throws Throwable {
        // Three arguments are accepted for any operation, two only for view, and more than three
        // only for balloon; "balloon IN OUT" with no options passes the first test.
        if (args.length != 3 && !(args.length == 2 && args[0].equals("view")) && !(args.length > 3 && args[0].equals("balloon"))) {
            System.err.println("usage: Example copy|tree|force|organic|circular|family|route|generictree IN OUT, "
                    + "Example balloon IN OUT [KEY=VALUE...], or Example view IN");
            System.exit(2);
        }
        try {
            // out is null for view. Math.min keeps the copy range valid when there are only two
            // arguments: copyOfRange(args, 2, 2) gives an empty options array.
            run(args[0], args[1], args.length > 2 ? args[2] : null, Arrays.copyOfRange(args, Math.min(3, args.length), args.length));
        } catch (GraphMLParseException | LayoutException | IllegalArgumentException | IllegalStateException | IOException e) {
            System.err.println("error: " + e.getMessage());
            System.exit(1);
        }
    }

    /**
     * Shared by main for every operation; out may be null only for view, which returns before
     * writing, and options are read only by balloon.
     */
    static void run(String operation, String in, String out, String... options) throws Throwable {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for getElementsByTagNameNS below to match key elements in
        // any namespace.
        factory.setNamespaceAware(true);
        Document doc;
        try (InputStream stream = new FileInputStream(in)) {
            javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler()); // throws on fatal errors, prints nothing
            doc = builder.parse(stream);
        } catch (org.xml.sax.SAXException e) {
            // SAXException is not among the types main catches, so it is rethrown as a
            // GraphMLParseException to get the short error message and exit code 1.
            throw new GraphMLParseException("Not well-formed XML: " + e.getMessage());
        }
        DiagramController graph = new DiagramController();
        // The GraphML handlers take the wrapped Graph type; the code after reader.read walks graph
        // itself and relies on the read having filled it.
        Graph publicGraph = (Graph) GraphBase.wrap(graph, Graph.class);
        GraphMLHandlerImpl reader = new GraphMLHandlerImpl(new RealizerGraphMLSerializer());
        GraphMLHandlerImpl writer = new GraphMLHandlerImpl(new RealizerGraphMLSerializer());
        // geometry[0] to geometry[3] hold x, y, width and height as read; nodes without a value
        // have no entry, and value() then falls back to the current size or position.
        NodeMap[] geometry = new NodeMap[GEOMETRY.size()];
        for (int i = 0; i < geometry.length; i++) {
            geometry[i] = graph.createNodeMap();
            reader.addInputDataAcceptor(GEOMETRY.get(i), (DataAcceptor) GraphBase.wrap(geometry[i], DataAcceptor.class),
                    KeyScope.NODE, KeyType.DOUBLE);
        }
        // Key declarations are collected from the parsed document before reading, because an
        // acceptor must already be registered for a key when reader.read meets its data.
        NodeList keys = doc.getElementsByTagNameNS("*", "key");
        for (int i = 0; i < keys.getLength(); i++) {
            Element key = (Element) keys.item(i);
            String name = key.getAttribute("attr.name");
            KeyScopeCore scope = KeyScopeCore.valueOf(key.getAttribute("for"));
            KeyTypeCore type = KeyTypeCore.valueOf(key.getAttribute("attr.type"));
            // Geometry, end points and bends have their own maps below. Keys marked yfiles.type
            // and keys whose scope is neither node nor edge, such as graph-level keys, are neither
            // read into providers nor written back.
            if (GEOMETRY.contains(name) || ENDS.contains(name) || name.equals("bends") || key.hasAttribute("yfiles.type")
                    || (scope != KeyScopeCore.NODE && scope != KeyScopeCore.EDGE)) {
                continue;
            }
            // A key whose attr.type yields no constant is handled as a string.
            type = type == null ? KeyTypeCore.STRING : type;
            // An existing DataValueMap under the same name is reused, so a name declared once for
            // nodes and once for edges ends up in one shared map.
            DataValueMap values = graph.getDataProvider(name) instanceof DataValueMap
                    ? (DataValueMap) graph.getDataProvider(name) : DataMaps.createValueMap();
            // Interning makes equal strings from the file the same instance before they are
            // stored.
            DataAcceptorCore interning = (item, value) -> values.set(item, value instanceof String ? ((String) value).intern() : value);
            graph.addDataProvider(name, values);
            reader.addInputDataAcceptor(name, (DataAcceptor) GraphBase.wrap(interning, DataAcceptor.class),
                    (KeyScope) GraphBase.wrap(scope, KeyScope.class), (KeyType) GraphBase.wrap(type, KeyType.class));
            // The writer writes this key back under the same name, scope and type it was read
            // with.
            writer.addRegisteredOutputDataProvider(name, (KeyScope) GraphBase.wrap(scope, KeyScope.class),
                    (KeyType) GraphBase.wrap(type, KeyType.class));
        }
        // Bends and end points are first stored as raw strings and parsed only after the read,
        // once all edges exist.
        EdgeMap bends = graph.createEdgeMap();
        reader.addInputDataAcceptor("bends", (DataAcceptor) GraphBase.wrap(bends, DataAcceptor.class), KeyScope.EDGE, KeyType.STRING);
        EdgeMap[] ends = {graph.createEdgeMap(), graph.createEdgeMap()};
        for (int i = 0; i < ends.length; i++) {
            reader.addInputDataAcceptor(ENDS.get(i), (DataAcceptor) GraphBase.wrap(ends[i], DataAcceptor.class), KeyScope.EDGE, KeyType.STRING);
        }
        reader.read(publicGraph, doc);
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            String points = (String) bends.get(ec.edge());
            // A missing or blank value gives no bends. Otherwise the text is split on whitespace:
            // "10,20 30,40" adds the bends (10,20) and (30,40) in that order.
            for (String point : points == null || points.isBlank() ? new String[0] : points.trim().split("\\s+")) {
                graph.getBends(ec.edge()).add(point(point));
            }
        }
        for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
            Node node = nc.node();
            // A node without x or y in the file keeps the location the graph already gave it, and
            // the same goes for width and height below.
            graph.setLocation(node, value(geometry[0], node, graph.getX(node)), value(geometry[1], node, graph.getY(node)));
            graph.setSize(node, value(geometry[2], node, graph.getWidth(node)), value(geometry[3], node, graph.getHeight(node)));
        }
        for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
            // An end point is changed only when the file gives one, as an absolute "x,y".
            if (ends[0].get(ec.edge()) != null) graph.setSourcePoint(ec.edge(), point(ends[0].get(ec.edge()).toString()));
            if (ends[1].get(ec.edge()) != null) graph.setTargetPoint(ec.edge(), point(ends[1].get(ec.edge()).toString()));
        }

        // The operation is checked only here, after the whole input has been read, so an unknown
        // name is reported after the file has been parsed.
        switch (operation) {
            case "view":
                show(graph, in);
                return;
            case "copy":
                break;
            case "tree":
                new HVTreeLayouter().layout(graph);
                break;
            case "force":
                new ForceDirectedLayouter().doLayout(graph);
                break;
            case "organic":
                new OrganicLayouter().doLayout(graph);
                break;
            case "circular":
                new PeripheralCircularLayouter().doLayout(graph);
                break;
            case "family":
                new FamilyTreeLayouter().doLayout(graph);
                break;
            case "route":
                new EdgeRouter().doLayout(graph);
                break;
            case "generictree":
                genericTree(graph);
                break;
            // Each extra argument is one option: split with limit 2, "a=b=c" gives key "a" and
            // value "b=c", while "a" alone throws.
            case "balloon":
                BalloonLayouter balloon = new BalloonLayouter();
                for (String option : options) {
                    String[] keyValue = option.split("=", 2);
                    if (keyValue.length != 2) throw new IllegalArgumentException("not KEY=VALUE: " + option);
                    balloon.getOptions().set(keyValue[0], keyValue[1]);
                }
                balloon.start(graph);
                break;
            default:
                throw new IllegalArgumentException("unknown operation '" + operation + "'");
        }

        // These measures line up by index with GEOMETRY. The providers call them when the writer
        // runs, so they return the coordinates after layout, not the ones read in.
        List<ToDoubleBiFunction<LayoutGraph, Node>> measures =
                List.of(LayoutGraph::getX, LayoutGraph::getY, LayoutGraph::getWidth, LayoutGraph::getHeight);
        for (int i = 0; i < GEOMETRY.size(); i++) {
            ToDoubleBiFunction<LayoutGraph, Node> measure = measures.get(i);
            DataProvider provider = item -> measure.applyAsDouble(graph, (Node) item);
            writer.addOutputDataProvider(GEOMETRY.get(i), provider, KeyScope.NODE, KeyType.DOUBLE);
        }
        // The bends' string forms are joined with single spaces, the separator the reader splits
        // on.
        DataProvider bendText = edge -> graph.getBends((Edge) edge).isEmpty() ? null
                : graph.getBends((Edge) edge).stream().map(Object::toString).collect(Collectors.joining(" "));
        writer.addOutputDataProvider("bends", bendText, KeyScope.EDGE, KeyType.STRING);
        // End points are written for every edge, whether or not the input file gave them.
        writer.addOutputDataProvider(ENDS.get(0), edge -> graph.getSourcePoint((Edge) edge).toString(), KeyScope.EDGE, KeyType.STRING);
        writer.addOutputDataProvider(ENDS.get(1), edge -> graph.getTargetPoint((Edge) edge).toString(), KeyScope.EDGE, KeyType.STRING);
        // The output file is opened only after the layout has finished, so a failing layout leaves
        // no output file behind.
        try (OutputStream stream = new FileOutputStream(out)) {
            writer.write(publicGraph, stream);
        }
    }

    /**
     * Opens a window on the diagram: the view with the editable tool, wheel zoom, hover highlight,
     * the navigation bar, ctrl-C/X/V, a palette of node templates to drag in, page setup and print.
     */
    private static void show(DiagramController graph, String title) {
        // The window is built on the Swing event thread; run returns right after scheduling it,
        // and EXIT_ON_CLOSE ends the program when the window is closed.
        SwingUtilities.invokeLater(() -> {
            ViewTransform view = new ViewTransform(graph);
            view.setTool(new EditableTool(view));
            new GraphEditor(view);
            new DiagramView(view);
            // Two palette templates: box with default looks, and red, filled red at 60 by 30.
            DiagramNode box = new ExtentProvider();
            DiagramNode red = new ExtentProvider();
            red.setFillColor(Color.RED);
            red.setSize(60, 30);
            PrintSupport printing = new PrintSupport(view, title);
            JToolBar bar = new JToolBar();
            bar.add(new PrintTask(printing));
            // A print failure is shown in a dialog, because an exception thrown on the event
            // thread would not reach main's handler.
            bar.add(new AbstractAction("Print") {
                public void actionPerformed(ActionEvent e) {
                    try {
                        printing.print();
                    } catch (PrinterException ex) {
                        JOptionPane.showMessageDialog(view, ex.getMessage());
                    }
                }
            });
            JPanel top = new JPanel(new BorderLayout());
            top.add(new NavigationComponent(view), BorderLayout.CENTER);
            top.add(bar, BorderLayout.EAST);
            JFrame frame = new JFrame("Program");
            frame.getContentPane().add(view, BorderLayout.CENTER);
            frame.getContentPane().add(top, BorderLayout.NORTH);
            frame.getContentPane().add(DiagramView.createPalette(box, red), BorderLayout.WEST);
            frame.setSize(640, 480);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setVisible(true);
        });
    }

    /** Runs MergeContext with the file's style, placer and side names turned into their objects. */
    private static void genericTree(LayoutGraph graph) {
        // Maps file strings to objects: the style constants by their names, and "split" to one
        // SubtreeMerger instance that is shared by every node with that value.
        Map<Object, Object> names = new HashMap<>(Map.of("ROW_STYLE", LayoutStyle.ROW_STYLE, "COLUMN_STYLE", LayoutStyle.COLUMN_STYLE,
                "TOP_STYLE", LayoutStyle.TOP_STYLE, "BOTTOM_STYLE", LayoutStyle.BOTTOM_STYLE, "LEFT_STYLE", LayoutStyle.LEFT_STYLE,
                "RIGHT_STYLE", LayoutStyle.RIGHT_STYLE, "CENTERED_STYLE", LayoutStyle.CENTERED_STYLE, "split", new SubtreeMerger()));
        // Holds the raw providers replaced below, so they can be put back once the layout has run.
        Map<Object, DataSource> saved = new HashMap<>();
        for (Object key : List.of(MergeContext.STYLE_KEY, MergeContext.PLACER_KEY, EdgeDataKeys.SOURCE_SIDE_KEY, EdgeDataKeys.TARGET_SIDE_KEY)) {
            DataSource values = graph.getDataProvider(key);
            if (values != null) {
                saved.put(key, values);
                // Numbers, as the int side keys give them, become BendStyle.of of their byte
                // value, so 2 gives BendStyle.of((byte) 2). Strings are looked up in names, and a
                // string with no entry gives null.
                graph.addDataProvider(key, item -> values.get(item) instanceof Number
                        ? BendStyle.of(((Number) values.get(item)).byteValue()) : names.get(values.get(item)));
            }
        }
        new MergeContext().doLayout(graph);
        // Puts the raw maps back, so the graph's providers under these keys again give the values
        // as read instead of the converted objects.
        saved.forEach(graph::addDataProvider);
    }

    /** One point of the form "x,y". */
    private static DiagramPoint point(String text) {
        // Surrounding whitespace is ignored: " 3.5,-2 " gives (3.5, -2). Bad numbers throw
        // NumberFormatException, an IllegalArgumentException, so main reports them like a wrong
        // comma count.
        String[] xy = text.trim().split(",");
        if (xy.length != 2) throw new IllegalArgumentException("not a point x,y: '" + text + "'");
        return new DiagramPoint(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]));
    }

    private static double value(NodeMap map, Node node, double absent) {
        Object value = map.get(node);
        return value == null ? absent : ((Number) value).doubleValue();
    }
}
