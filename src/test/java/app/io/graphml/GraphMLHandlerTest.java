/*
 * Tests a GraphML handler by writing a small graph with one data key of each type to XML and
 * reading it back into a new graph. After the read, the registered acceptors and futures must hold
 * the same values on the new nodes, edge and graph. The two failure tests feed hand-made documents
 * and check the exact parse messages. The wrap helper hands GraphData to the handler as a Graph,
 * and provider turns a map into a DataProvider.
 */
package app.io.graphml;

import app.graph.DataValueMap;
import app.graph.Edge;
import app.graph.GraphData;
import app.graph.Node;
import app.graph.NodeCursor;
import app.io.graphml.input.GraphMLParseException;
import app.util.DataMaps;
import com.intellij.openapi.graph.base.DataAcceptor;
import com.intellij.openapi.graph.base.DataProvider;
import com.intellij.openapi.graph.base.Graph;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.impl.io.graphml.GraphMLHandlerImpl;
import com.intellij.openapi.graph.io.graphml.Future;
import com.intellij.openapi.graph.io.graphml.KeyScope;
import com.intellij.openapi.graph.io.graphml.KeyType;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GraphMLHandlerTest {
    /**
     * Lets write and read, which take a Graph, work on the test's GraphData.
     */
    private static Graph wrap(GraphData graph) {
        return (Graph) GraphBase.wrap(graph, Graph.class);
    }

    private static DataProvider provider(Map<Object, Object> values) {
        // Each lookup is a map get, so an item missing from the map gives null, which marks it as
        // having no value for that key (node c for every key, node b for count).
        return values::get;
    }

    @Test
    void everyKeyTypeSurvivesAWriteAndARead() throws Throwable {
        GraphData graph = new GraphData();
        Node a = graph.createNode();
        Node b = graph.createNode();
        // The third node has no value under any key, yet it must still come back, as the count of
        // 3 after the read shows.
        graph.createNode();
        Edge ab = graph.createEdge(a, b);
        Map<Object, Object> flags = Map.of(a, true, b, false);
        Map<Object, Object> counts = Map.of(a, 7);
        // 1L << 40 is 1099511627776, which is beyond the int range, so the LONG key must keep all
        // 64 bits.
        Map<Object, Object> longs = Map.of(b, 1L << 40);
        // 2.5f and 0.125 are exact in binary, so plain equality holds after the text round trip.
        Map<Object, Object> weights = Map.of(ab, 2.5f);
        Map<Object, Object> lengths = Map.of(ab, 0.125);
        Map<Object, Object> titles = Map.of(graph, "my graph");

        // The writer and reader are separate instances, so nothing registered on the writer can
        // help the read.
        GraphMLHandlerImpl writer = new GraphMLHandlerImpl(new GraphMLCore());
        writer.addOutputDataProvider("flag", provider(flags), KeyScope.NODE, KeyType.BOOLEAN);
        writer.addOutputDataProvider("count", provider(counts), KeyScope.NODE, KeyType.INT);
        writer.addOutputDataProvider("big", provider(longs), KeyScope.NODE, KeyType.LONG);
        writer.addOutputDataProvider("weight", provider(weights), KeyScope.EDGE, KeyType.FLOAT);
        writer.addOutputDataProvider("length", provider(lengths), KeyScope.EDGE, KeyType.DOUBLE);
        writer.addOutputDataProvider("title", provider(titles), KeyScope.GRAPH, KeyType.STRING);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writer.write(wrap(graph), out);
        String xml = out.toString(StandardCharsets.UTF_8);
        // These substring checks depend on the exact attribute order and quoting the writer
        // produces.
        assertTrue(xml.contains("<graph edgedefault=\"directed\""), xml);
        assertTrue(xml.contains("attr.name=\"weight\" attr.type=\"float\" for=\"edge\""), xml);

        GraphData read = new GraphData();
        read.createNode(); // replaced, since isClearGraphBeforeRead is on
        Map<String, Map<Object, Object>> got = new HashMap<>();
        GraphMLHandlerImpl reader = new GraphMLHandlerImpl(new GraphMLCore());
        // Each lambda captures its own name, so every acceptor files its values under that name in
        // got.
        for (String name : List.of("flag", "count", "big", "title")) {
            DataAcceptor acceptor = (item, value) -> got.computeIfAbsent(name, k -> new HashMap<>()).put(item, value);
            KeyType type = Map.of("flag", KeyType.BOOLEAN, "count", KeyType.INT, "big", KeyType.LONG, "title", KeyType.STRING).get(name);
            reader.addInputDataAcceptor(name, acceptor, name.equals("title") ? KeyScope.GRAPH : KeyScope.NODE, type);
        }
        // a registration for another scope gets nothing
        reader.addInputDataAcceptor("count", (DataAcceptor) (item, value) -> got.put("wrong", Map.of()), KeyScope.EDGE, KeyType.INT);
        // Futures hold edge values to be queried after the read; length is registered with no
        // scope and must still match the edge key by name.
        Future weight = reader.addInputDataAcceptorFuture("weight", KeyScope.EDGE, KeyType.FLOAT);
        Future length = reader.addInputDataAcceptorFuture("length", KeyType.DOUBLE);
        reader.read(wrap(read), new ByteArrayInputStream(out.toByteArray()));

        // Three nodes, not four, shows the node made before the read was cleared away.
        assertEquals(3, read.nodeCount());
        NodeCursor nc = read.nodes();
        // This relies on read nodes being created in document order, so the first two match a and
        // b.
        Node ra = nc.node();
        Node rb = nc.next().node();
        Edge edge = ra.outEdges().edge();
        assertEquals(rb, edge.target());
        assertEquals(Map.of(ra, true, rb, false), got.get("flag"));
        assertEquals(Map.of(ra, 7), got.get("count"));
        assertEquals(Map.of(rb, 1L << 40), got.get("big"));
        assertEquals(Map.of(read, "my graph"), got.get("title"));
        // A null here shows the EDGE-scoped registration under count never fired, because the
        // count key is declared for nodes.
        assertNull(got.get("wrong"));
        assertEquals(2.5f, weight.get(edge));
        assertEquals(0.125, length.getDouble(edge));
    }

    /**
     * Wraps body in a document that declares key k as an int node key named count, reads it into
     * an empty graph, and returns the exception the read must throw.
     */
    private static GraphMLParseException readFails(String body) {
        String xml = "<graphml xmlns=\"http://graphml.graphdrawing.org/xmlns\">"
                + "<key id=\"k\" for=\"node\" attr.name=\"count\" attr.type=\"int\"/>"
                + "<graph edgedefault=\"directed\">" + body + "</graph></graphml>";
        GraphMLHandlerImpl reader = new GraphMLHandlerImpl(new GraphMLCore());
        DataValueMap counts = DataMaps.createValueMap();
        // A value map is adapted to a DataAcceptor and registered with no scope.
        reader.addInputDataAcceptor("count", (DataAcceptor) GraphBase.wrap(counts, DataAcceptor.class), KeyType.INT);
        return assertThrows(GraphMLParseException.class, () -> reader.read(wrap(new GraphData()),
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    void anEdgeToAMissingNodeIsRefused() {
        // Node b is never declared, so the edge's target cannot be resolved.
        GraphMLParseException e = readFails("<node id=\"a\"/><edge id=\"e1\" source=\"a\" target=\"b\"/>");
        assertEquals("Edge 'e1' names the missing node 'b' as its target", e.getMessage());
    }

    @Test
    void aValueThatIsNotOfItsKeysTypeIsRefused() {
        // "seven" cannot be parsed as an int, so the value is refused.
        GraphMLParseException e = readFails("<node id=\"a\"><data key=\"k\">seven</data></node>");
        assertEquals("Node 'a': value 'seven' of key 'count' is not a valid int", e.getMessage());
    }
}
