package app.layout.hierarchic;

import app.graph.DataSource;
import app.graph.DataValueMap;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.LayoutGraph;

/**
 * Places the layers of a layered layout: each layer's nodes in a row, in layer order, each at least
 * its minimum distance after the one before (the node distance data, raised to the distance plus
 * the left border); the layers downwards from y 0, layer spacing apart, each node placed in its
 * layer's height by the alignment (0 top, 1 bottom). The rows start packed from x 0; then sweeps,
 * down and up, move each layer's nodes as near as their order and distances let (least squares)
 * to the mean centre of their neighbours in the layer above, then below, so a node stands over
 * the middle of its neighbours below and under those above where nothing else competes.
 */
class LayerDrawer implements DrawerKeys {
    /**
     * Each sweep balances every layer twice: once against the layer above, then once against the
     * layer below.
     */
    private static final int SWEEPS = 3;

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
        // With no distance data, a source that answers null for every key is handed on instead.
        DataSource gaps = new MinimumDistanceProvider(this, distances != null ? distances : key -> null, false);
        double top = 0;
        for (NodeList layer : layers) {
            // The layer is as tall as its tallest node, and each node is placed within that
            // height.
            double height = 0;
            for (NodeCursor nc = layer.nodes(); nc.ok(); nc.next()) {
                height = Math.max(height, graph.getHeight(nc.node()));
            }
            double x = 0;
            for (NodeCursor nc = layer.nodes(); nc.ok(); nc.next()) {
                Node node = nc.node();
                // The layer's first node gets no gap, so every row starts packed at x 0.
                x += nc.node() == layer.firstNode() ? 0 : gaps.getDouble(node);
                // With alignment 0.5, a 20-high node in a 40-high layer sits at top + 10.
                graph.setLocation(node, x, top + (height - graph.getHeight(node)) * alignment);
                x += graph.getWidth(node);
            }
            top += height + layerSpacing;
        }
        // The down pass starts at the second layer because the first has no layer above; the up
        // pass starts at the second-last for the same reason below.
        for (int sweep = 0; sweep < SWEEPS; sweep++) {
            for (int i = 1; i < layers.length; i++) balance(graph, layers[i], true, gaps);
            for (int i = layers.length - 2; i >= 0; i--) balance(graph, layers[i], false, gaps);
        }
    }

    /**
     * Moves the layer's nodes, in their order and at least their gaps apart, as near as can be to
     * the mean centre of their neighbours above (or below); a node without such neighbours wants
     * its place. Nodes that would cross share the mean of their wishes (pooled adjacent violators).
     */
    private static void balance(LayoutGraph graph, NodeList layer, boolean above, DataSource gaps) {
        Node[] nodes = layer.toArray();
        double[] offset = new double[nodes.length];
        double[] value = new double[nodes.length];
        int[] size = new int[nodes.length];
        int blocks = 0;
        for (int i = 0; i < nodes.length; i++) {
            // offset is the node's x relative to the first node when all are packed at their gaps.
            // Widths 30 and gaps 10 give 0, 40, 80.
            if (i > 0) offset[i] = offset[i - 1] + graph.getWidth(nodes[i - 1]) + gaps.getDouble(nodes[i]);
            double sum = 0;
            int count = 0;
            for (NodeCursor nc = above ? nodes[i].predecessors() : nodes[i].successors(); nc.ok(); nc.next()) {
                sum += graph.getCenterX(nc.node());
                count++;
            }
            // Each node opens a block of size 1. Its wish is stored less its offset, so keeping
            // order and gaps means these values must never decrease. A node with no neighbours
            // wishes for its current x.
            value[blocks] = (count == 0 ? graph.getX(nodes[i]) : sum / count - graph.getWidth(nodes[i]) / 2) - offset[i];
            size[blocks++] = 1;
            // While the block before wants further right, the two blocks merge at their
            // size-weighted mean: 10 (size 2) and 4 (size 1) give 8.
            while (blocks > 1 && value[blocks - 2] > value[blocks - 1]) {
                value[blocks - 2] = (value[blocks - 2] * size[blocks - 2] + value[blocks - 1] * size[blocks - 1]) / (size[blocks - 2] + size[blocks - 1]);
                // The last block's size joins the one before it, and the last block is dropped.
                size[blocks - 2] += size[--blocks];
            }
        }
        // The blocks cover the nodes in order, so i walks the nodes block by block. Only x
        // changes.
        for (int b = 0, i = 0; b < blocks; b++) {
            for (int k = 0; k < size[b]; k++, i++) graph.setLocation(nodes[i], value[b] + offset[i], graph.getY(nodes[i]));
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
