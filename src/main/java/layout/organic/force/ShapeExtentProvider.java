/*
 * Reports a node's row index from the holder's partition, and its left and right bounds along the
 * geometry's axis. A node with a NodeShape in shapeMap is treated as centred on the geometry's
 * centre, with the shape's size as its width. Otherwise the geometry's start, and start plus
 * extent, are used. A null shapeMap sends every node down the geometry path.
 */
package layout.organic.force;

import app.graph.DataSource;
import app.graph.Node;
import layout.shape.NodeShape;

class ShapeExtentProvider implements NodeBoundsSource {
    private final LayoutGraphHolder nodeProvider;
    private final DataSource shapeMap;

    ShapeExtentProvider(LayoutGraphHolder nodeProvider, DataSource shapeMap) {
        this.nodeProvider = nodeProvider;
        this.shapeMap = shapeMap;
    }

    public int getNodeIndex(Node node) {
        return this.nodeProvider.getPartition().getCell(node).getRow().getIndex();
    }

    public double getLeft(Node node) {
        NodeShape shape = this.shapeMap == null?null:(NodeShape)this.shapeMap.get(node);
        double position;
        if(shape != null) {
            // Example: centre 40 and shape size 10 give left 35. getRight then gives 45 for the
            // same node.
            position = this.nodeProvider.getGeometry().getCenter(node);
            return position - shape.getSize() / 2.0D;
        } else {
            position = this.nodeProvider.getGeometry().getStart(node);
            return position;
        }
    }

    public double getRight(Node node) {
        NodeShape shape = this.shapeMap == null?null:(NodeShape)this.shapeMap.get(node);
        double position;
        if(shape != null) {
            position = this.nodeProvider.getGeometry().getCenter(node);
            return position + shape.getSize() / 2.0D;
        } else {
            position = this.nodeProvider.getGeometry().getStart(node) + this.nodeProvider.getGeometry().getExtent(node);
            return position;
        }
    }
}
