/*
 * Tests group bounds calculators. An elliptical calculator fits bounds around member nodes, and
 * per-node point providers can replace a node's corners. The group layouter sizes each group node
 * with whichever bounds provider is set on it.
 */
package app.layout.organic;

import app.geom.DiagramPoint;
import app.graph.DataValueMap;
import app.graph.Node;
import app.graph.NodeList;
import app.layout.LayoutGraph;
import app.layout.grouping.NodeDataKeys;
import app.util.DataMaps;
import org.junit.jupiter.api.Test;

import java.awt.geom.Rectangle2D;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GroupBoundsTest {
    private final LayoutGraph graph = new LayoutGraph();

    /**
     * Creates a square node of side size, placed at (x, y).
     */
    private Node node(double x, double y, double size) {
        Node node = graph.createNode();
        graph.setLocation(node, x, y);
        graph.setSize(node, size, size);
        return node;
    }

    private static List<Double> round(Rectangle2D r) {
        // Rounds x, y, width and height to three decimals, so floating noise does not break
        // equality; for example 42.4499999 becomes 42.45.
        return List.of(r.getX(), r.getY(), r.getWidth(), r.getHeight()).stream().map(v -> Math.round(v * 1000) / 1000.0).toList();
    }

    private List<Double> box(Node n) {
        return round(new Rectangle2D.Double(graph.getX(n), graph.getY(n), graph.getWidth(n), graph.getHeight(n)));
    }

    @Test
    void anEllipseAboutTheMembersKeepsTheStartsAspect() {
        Node a = node(0, 0, 10);
        Node b = node(30, 0, 10);
        NodeList members = new NodeList(graph.nodes());
        // The width equals the height, so the start bounds about the two members form a circle.
        assertEquals(List.of(-0.725, -15.725, 42.45, 42.45), round(new EllipticalGroupBounds().calculateBounds(graph, null, members)));
        // shape points replace a node's corners; an empty list falls back to them
        DataValueMap points = DataMaps.createValueMap();
        points.set(a, (NodeListProvider) (g, n) -> List.of(new DiagramPoint(20.5, 25.5)));
        points.set(b, (NodeListProvider) (g, n) -> List.of());
        graph.addDataProvider(EllipticalGroupBounds.pointProviderKey, points);
        // r is the distance from the expected centre (20.5, 5.5) to b's corner (40, 0): dx 19.5,
        // dy 5.5, so r is about 20.26.
        double r = Math.sqrt(19.5 * 19.5 + 5.5 * 5.5);
        assertEquals(round(new Rectangle2D.Double(20.5 - r, 5.5 - r, 2 * r, 2 * r)),
                round(new EllipticalGroupBounds().calculateBounds(graph, null, members)));
    }

    @Test
    void theGroupRunnerSetsEachGroupsBoxByItsProvider() {
        // The three maps mark group nodes, give each group an id, and give each member its parent
        // group's id.
        DataValueMap isGroup = DataMaps.createValueMap();
        DataValueMap ids = DataMaps.createValueMap();
        DataValueMap parents = DataMaps.createValueMap();
        Node group = node(500, 500, 50);
        Node empty = node(700, 700, 20);
        isGroup.setBool(group, true);
        isGroup.setBool(empty, true);
        ids.set(group, "g");
        ids.set(empty, "e");
        Node[] members = {node(0, 0, 30), node(10, 0, 30), node(20, 0, 30)};
        for (Node m : members) parents.set(m, "g");
        // The empty group is itself a member of g, so it nests inside g with no members of its
        // own.
        parents.set(empty, "g");
        graph.addDataProvider(NodeDataKeys.groupRootKey, isGroup);
        graph.addDataProvider(NodeDataKeys.anchorKey, ids);
        graph.addDataProvider(NodeDataKeys.groupIdKey, parents);

        OrganicGroupLayouter layouter = new OrganicGroupLayouter();
        // This provider keeps the group at its own 50 × 50 size.
        layouter.setBoundsProvider(new NodeBoundsProvider(null));
        layouter.doLayout(graph);
        // subList(2, 4) keeps only the width and height.
        assertEquals(List.of(50.0, 50.0), box(group).subList(2, 4));

        layouter.setBoundsProvider(new FallbackBoundsCalculator(null));
        layouter.doLayout(graph);
        // The empty group has no members, so the fallback keeps its own 20 × 20 size.
        assertEquals(List.of(20.0, 20.0), box(empty).subList(2, 4));

        layouter.setBoundsProvider(new EllipticalGroupBounds());
        layouter.doLayout(graph);
        NodeList inside = new NodeList();
        for (Node m : members) inside.add(m);
        inside.add(empty);
        // g's box must match elliptical bounds taken over its three members and the nested empty
        // group.
        assertEquals(round(new EllipticalGroupBounds().calculateBounds(graph, group, inside)), box(group));
    }
}
