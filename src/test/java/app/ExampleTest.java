/*
 * Runs Example end to end on small GraphML files in a temporary directory and checks the text it
 * writes. Outputs are read back with every run of whitespace squeezed to one space, so the
 * assertions match fixed snippets whatever the line breaks and indentation. The tests cover the
 * copy, generictree, tree and route commands, a write, copy and read round trip through
 * RealizerGraphMLSerializer, and inputs that must be refused without printing to standard error.
 */
package app;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ExampleTest {
    @Test
    void copyKeepsNodesEdgesAndValues(@TempDir Path dir) throws Throwable {
        Path in = dir.resolve("in.graphml");
        Path out = dir.resolve("out.graphml");
        Files.writeString(in, "<graphml xmlns=\"http://graphml.graphdrawing.org/xmlns\">"
                + "<key id=\"k0\" for=\"node\" attr.name=\"x\" attr.type=\"double\"/>"
                + "<key id=\"k1\" for=\"edge\" attr.name=\"label\" attr.type=\"string\"/>"
                + "<graph edgedefault=\"directed\"><node id=\"a\"><data key=\"k0\">12.5</data></node><node id=\"b\"/>"
                + "<edge source=\"a\" target=\"b\"><data key=\"k1\">first</data></edge></graph></graphml>");
        // Copy renumbers ids in document order, so nodes a and b become n0 and n1 and the edge
        // becomes e0; the expected key ids put the edge label under d0 and the node x value under
        // d1.
        Example.run("copy", in.toString(), out.toString());
        String xml = Files.readString(out).replaceAll("\\s+", " ");
        assertTrue(xml.contains("<node id=\"n0\"> <data key=\"d1\">12.5</data>"), xml);
        assertTrue(xml.contains("<edge id=\"e0\" source=\"n0\" target=\"n1\"> <data key=\"d0\">first</data>"), xml);
        assertTrue(xml.contains("attr.name=\"label\" attr.type=\"string\" for=\"edge\" id=\"d0\""), xml);
    }

    @Test
    void genericTreeTakesStyleNamesFromTheFile(@TempDir Path dir) throws Throwable {
        Path in = dir.resolve("in.graphml");
        Path out = dir.resolve("out.graphml");
        Files.writeString(in, "<graphml xmlns=\"http://graphml.graphdrawing.org/xmlns\">"
                + "<key id=\"s\" for=\"node\" attr.name=\"layout.tree.MergeContext.STYLE_KEY\" attr.type=\"string\"/>"
                + "<graph edgedefault=\"directed\"><node id=\"r\"><data key=\"s\">RIGHT_STYLE</data></node>"
                + "<node id=\"a\"/><node id=\"b\"/><node id=\"c\"/><edge source=\"r\" target=\"a\"/>"
                + "<edge source=\"r\" target=\"b\"/><edge source=\"r\" target=\"c\"/></graph></graphml>");
        // The style key's attribute name is read from the file, so RIGHT_STYLE on root r must come
        // out on n0 as d0, followed by a d1 value of 80.0.
        Example.run("generictree", in.toString(), out.toString());
        String xml = Files.readString(out).replaceAll("\\s+", " ");
        assertTrue(xml.contains("<node id=\"n0\"> <data key=\"d0\">RIGHT_STYLE</data> <data key=\"d1\">80.0</data>"), xml);
    }

    @Test
    void copyAndTreeKeepNodeGraphics(@TempDir Path dir) throws Throwable {
        app.canvas.DiagramController diagram = new app.canvas.DiagramController();
        app.canvas.CompositeRealizer composite = new app.canvas.CompositeRealizer();
        composite.addChild(new app.canvas.ExtentProvider());
        app.canvas.table.TableRealizer table = new app.canvas.table.TableRealizer();
        table.getTable().addColumn();
        app.graph.Node root = diagram.createNode();
        app.graph.Node a = diagram.createNode();
        app.graph.Node b = diagram.createNode();
        // Only a and b get custom realizers; root keeps its default one.
        diagram.setRealizer(a, composite);
        diagram.setRealizer(b, table);
        diagram.createEdge(root, a);
        diagram.createEdge(root, b);
        Path in = dir.resolve("in.graphml");
        try (java.io.OutputStream out = Files.newOutputStream(in)) {
            new app.graphml.serial.RealizerGraphMLSerializer().write(diagram, out);
        }
        Path copy = dir.resolve("copy.graphml");
        Example.run("copy", in.toString(), copy.toString());
        app.canvas.DiagramController back = new app.canvas.DiagramController();
        try (java.io.InputStream stream = Files.newInputStream(copy)) {
            new app.graphml.serial.RealizerGraphMLSerializer().read(back, stream);
        }
        java.util.List<Object> kinds = new java.util.ArrayList<>();
        // Realizer classes are gathered in node cursor order, so the expected list lines up with
        // root, a and b as they were created.
        for (app.graph.NodeCursor nc = back.nodes(); nc.ok(); nc.next()) kinds.add(back.getRealizer(nc.node()).getClass());
        org.junit.jupiter.api.Assertions.assertEquals(java.util.List.of(app.canvas.ExtentProvider.class, app.canvas.CompositeRealizer.class,
                app.canvas.table.TableRealizer.class), kinds);

        Path tree = dir.resolve("tree.graphml");
        Example.run("tree", in.toString(), tree.toString());
        String xml = Files.readString(tree).replaceAll("\\s+", " ");
        // Each match pairs a node's d0 and d1 data values with the x and y of the next y:Geometry
        // element; the loop requires the texts to be identical, and there must be exactly three
        // matches, one per node.
        java.util.regex.Matcher node = java.util.regex.Pattern.compile(
                "<data key=\"d0\">([^<]*)</data> <data key=\"d1\">([^<]*)</data>.*?<y:Geometry [^>]*x=\"([^\"]*)\" y=\"([^\"]*)\"").matcher(xml);
        int nodes = 0;
        for (; node.find(); nodes++) {
            assertTrue(node.group(1).equals(node.group(3)) && node.group(2).equals(node.group(4)), node.group());
        }
        assertTrue(nodes == 3, xml);
    }

    @Test
    void routedEndPointsAreWrittenAndReadBack(@TempDir Path dir) throws Throwable {
        Path in = dir.resolve("in.graphml");
        Files.writeString(in, "<graphml xmlns=\"http://graphml.graphdrawing.org/xmlns\">"
                + "<key id=\"x\" for=\"node\" attr.name=\"x\" attr.type=\"double\"/><graph edgedefault=\"directed\">"
                + "<node id=\"a\"/><node id=\"b\"><data key=\"x\">100</data></node><node id=\"c\"><data key=\"x\">200</data></node>"
                + "<edge source=\"a\" target=\"c\"/></graph></graphml>");
        Path routed = dir.resolve("routed.graphml");
        Path copy = dir.resolve("copy.graphml");
        // Routing writes the edge's end points and bends as edge data, and copying the routed file
        // must reproduce that data text exactly.
        Example.run("route", in.toString(), routed.toString());
        Example.run("copy", routed.toString(), copy.toString());
        // Captures the last three data values before an edge's closing tag; the middle one must
        // begin with a digit.
        java.util.regex.Pattern ends = java.util.regex.Pattern.compile("<data key=\"d\\d+\">([^<]*)</data>\\s*"
                + "<data key=\"d\\d+\">(\\d[^< ]*)</data>\\s*<data key=\"d\\d+\">([^<]*)</data>\\s*</edge>");
        java.util.regex.Matcher first = ends.matcher(Files.readString(routed));
        assertTrue(first.find(), Files.readString(routed));
        java.util.regex.Matcher second = ends.matcher(Files.readString(copy));
        assertTrue(second.find() && first.group().equals(second.group()), Files.readString(copy));
        // Rebuilds the point list from the second, first and third captured values and splits it
        // on spaces into x,y tokens; the first token's x text must be 15.0 and the last one's
        // 215.0.
        String[] path = (first.group(2) + " " + first.group(1) + " " + first.group(3)).split(" ");
        assertTrue(path[0].startsWith("15.0,") && path[path.length - 1].startsWith("215.0,"), first.group());
        // Each neighbouring pair must share its x or its y text exactly, so every leg of the path
        // is horizontal or vertical.
        for (int i = 1; i < path.length; i++) {
            String[] p = path[i - 1].split(","), q = path[i].split(",");
            assertTrue(p[0].equals(q[0]) || p[1].equals(q[1]), first.group());
        }
    }

    @Test
    void refusedFilesGiveOneMessageAndNoTrace(@TempDir Path dir) throws Throwable {
        String head = "<graphml xmlns=\"http://graphml.graphdrawing.org/xmlns\">";
        app.canvas.DiagramController diagram = new app.canvas.DiagramController();
        app.canvas.CompositeRealizer composite = new app.canvas.CompositeRealizer();
        composite.addChild(new app.canvas.ExtentProvider());
        diagram.setRealizer(diagram.createNode(), composite);
        java.io.ByteArrayOutputStream written = new java.io.ByteArrayOutputStream();
        new app.graphml.serial.RealizerGraphMLSerializer().write(diagram, written);
        // Three inputs that must each be refused: a node element left unclosed, a self-loop edge
        // whose bends value is 215 100, and the serialized diagram with every active attribute set
        // to 5.
        List<String> files = List.of(head + "<graph><node id=\"a\"></graph></graphml>",
                head + "<key id=\"b\" for=\"edge\" attr.name=\"bends\" attr.type=\"string\"/><graph edgedefault=\"directed\">"
                        + "<node id=\"a\"/><edge source=\"a\" target=\"a\"><data key=\"b\">215 100</data></edge></graph></graphml>",
                written.toString().replaceAll("active=\"[^\"]*\"", "active=\"5\""));
        // Standard error is swapped for a buffer and restored in finally, so a failed assertion
        // doesn't leave later tests writing into it.
        java.io.PrintStream err = System.err;
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        try {
            System.setErr(new java.io.PrintStream(printed));
            for (String file : files) {
                Path in = dir.resolve("in.graphml");
                Files.writeString(in, file);
                // Only a GraphMLParseException or an IllegalArgumentException passes the check
                // below.
                Exception e = org.junit.jupiter.api.Assertions.assertThrows(Exception.class,
                        () -> Example.run("copy", in.toString(), dir.resolve("out.graphml").toString()));
                assertTrue(e instanceof app.io.graphml.input.GraphMLParseException || e instanceof IllegalArgumentException, e.toString());
            }
        } finally {
            System.setErr(err);
        }
        // Nothing may have been printed, so a refusal must reach the caller only as an exception.
        assertTrue(printed.size() == 0, printed.toString());
    }
}
