package app;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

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
        Example.run("generictree", in.toString(), out.toString());
        String xml = Files.readString(out).replaceAll("\\s+", " ");
        assertTrue(xml.contains("<node id=\"n0\"> <data key=\"d0\">RIGHT_STYLE</data> <data key=\"d1\">80.0</data>"), xml);
    }
}
