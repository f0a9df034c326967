package app.layout.hierarchic;

import app.graph.DataSource;
import app.graph.DataValueMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.LayoutGraph;

/**
 * Places the layers of a layered layout: each layer's nodes in a row from x 0, in layer order, each
 * at least its minimum distance after the one before (the node distance data, raised to the
 * distance plus the left border); the layers downwards from y 0, layer spacing apart, each node
 * placed in its layer's height by the alignment (0 top, 1 bottom).
 */
class LayerDrawer implements DrawerKeys {
    private final double layerSpacing;
    private final double alignment;
    private double borderLeft;
    private double borderRight;
    private double borderBottom;
    private double distance;
    private DataValueMap layerMap;

    LayerDrawer(double layerSpacing, double alignment) {
        this.layerSpacing = layerSpacing;
        this.alignment = alignment;
    }

    /** The least gap before a node (after it, mirrored): the distance and the border on that side. */
    double minimumDistance(Node node, boolean mirrored) {
        return distance + (mirrored ? borderRight : borderLeft);
    }

    public void assign(LayoutGraph graph, NodeList[] layers, DataSource distances) {
        DataSource gaps = new MinimumDistanceProvider(this, distances != null ? distances : key -> null, false);
        double top = 0;
        for (NodeList layer : layers) {
            double height = 0;
            for (NodeCursor nc = layer.nodes(); nc.ok(); nc.next()) {
                height = Math.max(height, graph.getHeight(nc.node()));
            }
            double x = 0;
            for (NodeCursor nc = layer.nodes(); nc.ok(); nc.next()) {
                Node node = nc.node();
                x += nc.node() == layer.firstNode() ? 0 : gaps.getDouble(node);
                graph.setLocation(node, x, top + (height - graph.getHeight(node)) * alignment);
                x += graph.getWidth(node);
            }
            top += height + layerSpacing;
        }
    }

    public void setBorderLeft(double borderLeft) {
        this.borderLeft = borderLeft;
    }

    public void setBorderRight(double borderRight) {
        this.borderRight = borderRight;
    }

    public void setBorderBottom(double borderBottom) {
        this.borderBottom = borderBottom;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setLayerMap(DataValueMap layerMap) {
        this.layerMap = layerMap;
    }
}
