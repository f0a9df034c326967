package layout.organic.force;

import app.geom.Bounds;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphData;
import app.graph.ListNode;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.grouping.NodeDataKeys;
import app.layout.grouping.NodeFamilyIndex;
import app.util.RandomSource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The layout graph of one run: a layout node for each node of the graph, starting at the node's
 * centre, and an edge item for each edge. Nodes that start on the same spot are spread by a
 * seeded random source, so that forces can act between them. Releasing it onto the graph writes
 * the positions back; a group node gets the box around its children and its insets.
 */
public class DefaultLayoutGraph implements LayoutGraph {
  private final app.layout.LayoutGraph graph;
  private final Map<Node, DefaultLayoutNode> nodes = new HashMap<>();
  private final Map<Edge, EdgeItem> edges = new HashMap<>();
  private int activeNodeCount;

  public DefaultLayoutGraph(GraphData graph) {
    // The graph must be an app.layout.LayoutGraph; any other type fails this cast.
    this.graph = (app.layout.LayoutGraph) graph;
    // A fixed seed spreads the same graph the same way on every run.
    RandomSource random = new RandomSource(1337L);
    // The keys compare by Double equality, so only exactly equal centres count as the same spot.
    Set<List<Double>> taken = new HashSet<>();
    for (NodeCursor nc = graph.nodes(); nc.ok(); nc.next()) {
      Node n = nc.node();
      double x = this.graph.getCenterX(n);
      double y = this.graph.getCenterY(n);
      // Each retry moves the last try by up to half a unit on each axis until the spot is free.
      while (!taken.add(List.of(x, y))) {
        x += random.nextDouble() - 0.5;
        y += random.nextDouble() - 0.5;
      }
      nodes.put(n, new DefaultLayoutNode(n, x, y, this.graph.getWidth(n), this.graph.getHeight(n)));
    }
    // All nodes are active at the start.
    activeNodeCount = nodes.size();
    for (EdgeCursor ec = graph.edges(); ec.ok(); ec.next()) {
      edges.put(ec.edge(), new EdgeItem(this, ec.edge()));
    }
  }

  public app.layout.LayoutGraph getGraph() {
    return graph;
  }

  public app.layout.LayoutGraph getView() {
    return getGraph();
  }

  public DefaultLayoutNode getNode(Node node) {
    return nodes.get(node);
  }

  public DefaultLayoutNode getLayoutNode(Node node) {
    return getNode(node);
  }

  public DefaultLayoutNode getNodeControl(Node node) {
    return getNode(node);
  }

  public EdgeItem getEdge(Edge edge) {
    return edges.get(edge);
  }

  public NodeHandle getEdgeLayout(Edge edge) {
    return getEdge(edge);
  }

  /** The layout node of a node given as an object. */
  public DefaultLayoutNode findNode(Object node) {
    // Returns null for an object that is not a node of this graph.
    return nodes.get(node);
  }

  public EdgeItem getEdgeItem(Edge edge) {
    return getEdge(edge);
  }

  public int getNodeCount() {
    return nodes.size();
  }

  public int getEdgeCount() {
    return edges.size();
  }

  /** The smallest distance taken as non-zero. */
  public double getMinDistance() {
    return Force.MIN_DISTANCE;
  }

  /** The speed a free node of mass 1 moves at, at full temperature. */
  public double getDamping() {
    return NodeDamper.DEFAULT_DAMPING;
  }

  /** The number of nodes that move in the run. */
  public int getActiveNodeCount() {
    return activeNodeCount;
  }

  public void setActiveNodeCount(int count) {
    activeNodeCount = count;
  }

  /** The mean speed of the nodes that move. */
  public double getSpeed() {
    double sum = 0;
    for (DefaultLayoutNode n : nodes.values()) sum += n.getVelocity().getMagnitude();
    // With no active nodes the speed is 0 instead of a division by zero.
    return activeNodeCount == 0 ? 0 : sum / activeNodeCount;
  }

  /** The left edge of the box around the node centres. */
  public double getX() {
    // Spans node centres, not node boxes. Empty graphs give 0.
    return nodes.values().stream().mapToDouble(DefaultLayoutNode::getX).min().orElse(0);
  }

  public double getY() {
    return nodes.values().stream().mapToDouble(DefaultLayoutNode::getY).min().orElse(0);
  }

  public double getWidth() {
    // Centres at x 10 and 50 give getX 10, width 40 and offset 30.
    return nodes.values().stream().mapToDouble(DefaultLayoutNode::getX).max().orElse(0) - getX();
  }

  public double getHeight() {
    return nodes.values().stream().mapToDouble(DefaultLayoutNode::getY).max().orElse(0) - getY();
  }

  /** The centre of the box around the node centres. */
  public double getOffsetX() {
    return getX() + getWidth() / 2;
  }

  public double getOffsetY() {
    return getY() + getHeight() / 2;
  }

  /** The mean preferred edge length. */
  public double getEdgeLength() {
    return edges.values().stream().mapToDouble(EdgeItem::getWidth).average().orElse(0);
  }

  /** The centroid of the node centres. */
  public Vector3 getMetrics() {
    Point3 sum = new Point3();
    for (DefaultLayoutNode n : nodes.values()) sum.add(n.getPosition());
    // With no nodes the scale is 0, so the result is the zero vector instead of a division by
    // zero.
    sum.scale(nodes.isEmpty() ? 0 : 1.0 / nodes.size());
    return sum;
  }

  /** Ends the run's use of the edge items. */
  public void release() {
    // Clears only the edge items; the nodes stay for release(GraphData).
    edges.clear();
  }

  /** Writes the positions back to the graph, children before their groups. */
  public void release(GraphData target) {
    // Writes only target's nodes, and each must have a layout node here. A centre of (100, 50)
    // with a size of 40 by 20 gives a location of (80, 40).
    for (NodeCursor nc = target.nodes(); nc.ok(); nc.next()) {
      DefaultLayoutNode n = nodes.get(nc.node());
      graph.setLocation(nc.node(), n.getX() - n.getWidth() / 2, n.getY() - n.getHeight() / 2);
    }
    if (NodeFamilyIndex.hasGroups(graph)) {
      NodeFamilyIndex families = new NodeFamilyIndex(graph);
      // Walked from the last cell back, so that inner groups are fitted before the groups around
      // them.
      for (ListNode cell = families.getDescendants(families.getRoot()).lastCell(); cell != null; cell = cell.previous()) {
        Node group = (Node) cell.value();
        // Empty groups and fixed groups keep the location written above.
        if (families.isGroupNode(group) && !families.getChildren(group).isEmpty() && !nodes.get(group).isFixed()) {
          fitAroundChildren(group, families);
        }
      }
      families.dispose();
    }
    // After this, getNode returns null for every node.
    nodes.clear();
  }

  private void fitAroundChildren(Node group, NodeFamilyIndex families) {
    // Extremes are set so the first child sets all four bounds. Callers pass only groups that have
    // children.
    double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
    for (NodeCursor nc = families.getChildren(group).nodes(); nc.ok(); nc.next()) {
      Node child = nc.node();
      minX = Math.min(minX, graph.getX(child));
      minY = Math.min(minY, graph.getY(child));
      maxX = Math.max(maxX, graph.getX(child) + graph.getWidth(child));
      maxY = Math.max(maxY, graph.getY(child) + graph.getHeight(child));
    }
    // Without an insets provider the box fits the children exactly.
    Bounds insets = graph.getDataProvider(NodeDataKeys.INSETS) == null ? null
        : Bounds.of(graph.getDataProvider(NodeDataKeys.INSETS).get(group));
    if (insets != null) {
      minX -= insets.left;
      minY -= insets.top;
      maxX += insets.right;
      maxY += insets.bottom;
    }
    graph.setLocation(group, minX, minY);
    graph.setSize(group, maxX - minX, maxY - minY);
  }
}
