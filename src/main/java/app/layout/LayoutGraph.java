package app.layout;

import app.geom.Box;
import app.geom.DiagramPoint;
import app.geom.NodeSize;
import app.graph.Edge;
import app.graph.GraphData;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.Polyline;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A graph whose nodes have a position (top-left corner) and a size, and whose edges have source
 * and target points (kept relative to the centres of their end nodes; the anchors and ports give
 * them so, getSourcePoint and its siblings as absolute points) and a list of bend points.
 */
public class LayoutGraph extends GraphData implements GraphGeometry {
    /**
     * Geometry kept beside the graph and made on first access, so a new node is 30 by 30 at (0,
     * 0).
     */
    private final Map<Node, NodeLayout> nodeLayouts = new HashMap<>();
    private final Map<Edge, PathBuilder> edgeLayouts = new HashMap<>();

    /**
     * getNodeLayout, getCoordinate, getNodeGeometry and getBounds all return this same object.
     * Even a read creates an entry, and a non-Node fails the cast.
     */
    public NodeLayout getLayout(Object node) {
        return nodeLayouts.computeIfAbsent((Node) node, n -> new NodeLayout());
    }

    public PathBuilder getPathBuilder(Edge edge) {
        return edgeLayouts.computeIfAbsent(edge, e -> new PathBuilder());
    }

    public NodeLayout getNodeLayout(Node node) {
        return getLayout(node);
    }

    /** The node's geometry, read as an interval along a side (layout.tree.Interval). */
    public NodeLayout getCoordinate(Node node) {
        return getLayout(node);
    }

    public NodeLayout getNodeGeometry(Object node) {
        return getLayout(node);
    }

    /** The nodes, as objects. */
    public Iterator<Object> nodeObjects() {
        // A snapshot: later changes to the graph don't reach the iterator, and removing through it
        // leaves the graph alone.
        List<Object> list = new ArrayList<>();
        for (NodeCursor nc = nodes(); nc.ok(); nc.next()) list.add(nc.node());
        return list.iterator();
    }

    /** The smallest integer box around the nodes. */
    public Rectangle getBoundingBox() {
        // Starts from the first box so the origin is not included. getBounds rounds outward, e.g.
        // x 0.5 with width 1 gives x 0 with width 2.
        Rectangle2D box = null;
        for (NodeCursor nc = nodes(); nc.ok(); nc.next()) {
            Rectangle2D r = new Rectangle2D.Double(getX(nc.node()), getY(nc.node()), getWidth(nc.node()), getHeight(nc.node()));
            if (box == null) box = r; else box.add(r);
        }
        // No nodes gives an empty Rectangle at the origin.
        return box == null ? new Rectangle() : box.getBounds();
    }

    public double getX(Node node) {
        return getLayout(node).getX();
    }

    public double getY(Node node) {
        return getLayout(node).getY();
    }

    public double getWidth(Node node) {
        return getLayout(node).getWidth();
    }

    public double getHeight(Node node) {
        return getLayout(node).getHeight();
    }

    public DiagramPoint getCenter(Node node) {
        return new DiagramPoint(getCenterX(node), getCenterY(node));
    }

    /** The centre's x. */
    public double xOf(Node node) {
        return getCenterX(node);
    }

    public double yOf(Node node) {
        return getCenterY(node);
    }

    public DiagramPoint getPoint(Node node) {
        return getCenter(node);
    }

    /** Moves the node's centre to (x, y). */
    public void setPosition(Node node, double x, double y) {
        // Takes the centre; setLocation takes the top-left corner.
        setCenter(node, new DiagramPoint(x, y));
    }

    public void translateNode(Node node, double dx, double dy) {
        setLocation(node, getX(node) + dx, getY(node) + dy);
    }

    public Box getBox(Node node) {
        return getNodeRect(node);
    }

    public NodeLayout getBounds(Object node) {
        return getLayout(node);
    }

    public NodeCursor getNodes() {
        return nodes();
    }

    public Box getNodeRect(Node node) {
        return new Box(getX(node), getY(node), getWidth(node), getHeight(node));
    }

    public double getCenterX(Node node) {
        // For example, x 10 with width 30 gives 25.
        return getX(node) + getWidth(node) / 2;
    }

    public double getCenterY(Node node) {
        return getY(node) + getHeight(node) / 2;
    }

    public void setLocation(Node node, double x, double y) {
        getLayout(node).moveTo(x, y);
    }

    public void setLocation(Node node, DiagramPoint point) {
        setLocation(node, point.x, point.y);
    }

    public void setSize(Node node, double width, double height) {
        getLayout(node).resize(width, height);
    }

    public NodeSize getSize(Node node) {
        return new NodeSize(getWidth(node), getHeight(node));
    }

    public void setSize(Node node, NodeSize size) {
        setSize(node, size.getWidth(), size.getHeight());
    }

    /** Moves the node so that its centre is the point. */
    public void setCenter(Node node, DiagramPoint center) {
        // Uses the current size. A later setSize keeps the top-left corner, not this centre.
        setLocation(node, center.x - getWidth(node) / 2, center.y - getHeight(node) / 2);
    }

    /** The source point, absolute. */
    public DiagramPoint getSourcePoint(Edge edge) {
        DiagramPoint port = getSourceAnchor(edge);
        // For example, a source centre of (25, 25) and an anchor of (15, 0) give (40, 25).
        return new DiagramPoint(getCenterX(edge.source()) + port.x, getCenterY(edge.source()) + port.y);
    }

    /** The target point, absolute. */
    public DiagramPoint getTargetPoint(Edge edge) {
        DiagramPoint port = getTargetAnchor(edge);
        return new DiagramPoint(getCenterX(edge.target()) + port.x, getCenterY(edge.target()) + port.y);
    }

    /** Sets the source point from an absolute point. */
    public void setSourcePoint(Edge edge, DiagramPoint point) {
        // Stored relative to the source's centre, so moving the source later moves this point with
        // it.
        setSourcePointRel(edge, new DiagramPoint(point.x - getCenterX(edge.source()), point.y - getCenterY(edge.source())));
    }

    /** Sets the target point from an absolute point. */
    public void setTargetPoint(Edge edge, DiagramPoint point) {
        setTargetPointRel(edge, new DiagramPoint(point.x - getCenterX(edge.target()), point.y - getCenterY(edge.target())));
    }

    /** The source point relative to the source's centre. */
    public DiagramPoint getSourceAnchor(Edge edge) {
        return getPathBuilder(edge).sourcePoint;
    }

    /** The target point relative to the target's centre. */
    public DiagramPoint getTargetAnchor(Edge edge) {
        return getPathBuilder(edge).targetPoint;
    }

    /**
     * Ports are the anchors: relative to the end nodes' centres.
     */
    public DiagramPoint getFirstPort(Edge edge) {
        return getSourceAnchor(edge);
    }

    public DiagramPoint getLastPort(Edge edge) {
        return getTargetAnchor(edge);
    }

    public void setFirstPort(Edge edge, DiagramPoint port) {
        setSourcePointRel(edge, port);
    }

    public void setLastPort(Edge edge, DiagramPoint port) {
        setTargetPointRel(edge, port);
    }

    public PathBuilder getPath(Object edge) {
        return getPathBuilder((Edge) edge);
    }

    /** Sets the path from absolute points: the first is the source point, the last the target point, the rest bends. */
    public void setPath(Edge edge, Polyline points) {
        // Needs at least two points, and points must not be the edge's own bends list, which is
        // cleared before the copy. Set node positions first, since the ends are converted against
        // the current centres.
        setSourcePoint(edge, (DiagramPoint) points.get(0));
        setTargetPoint(edge, (DiagramPoint) points.get(points.size() - 1));
        getBends(edge).clear();
        getBends(edge).addAll(points.subList(1, points.size() - 1));
    }

    /** Sets the source point, relative to the centre of the source node. */
    public void setSourcePointRel(Edge edge, DiagramPoint point) {
        getPathBuilder(edge).sourcePoint = point;
    }

    /** Sets the target point, relative to the centre of the target node. */
    public void setTargetPointRel(Edge edge, DiagramPoint point) {
        getPathBuilder(edge).targetPoint = point;
    }

    /** The bend points of an edge, as DiagramPoints in path order; the list is live. */
    public Polyline getBends(Edge edge) {
        // Live: editing the list changes the edge.
        return getPathBuilder(edge).bends;
    }

    @Override
    public void removeNode(Node node) {
        super.removeNode(node);
        // Geometry goes with the node; a later getLayout for it makes a fresh 30 by 30 entry.
        nodeLayouts.remove(node);
    }

    @Override
    public void removeEdge(Edge edge) {
        super.removeEdge(edge);
        // The path goes with the edge; a later getPathBuilder makes a new one.
        edgeLayouts.remove(edge);
    }
}
