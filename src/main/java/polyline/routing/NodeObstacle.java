package polyline.routing;

import app.graph.Node;

/** An obstacle that stands for a node (with the space kept around it). */
class NodeObstacle {
    private final Node node;

    NodeObstacle(Node node, Object owner) {
        this.node = node;
    }

    /**
     * Reads the node of an obstacle from outside the class.
     */
    static Node getNode(NodeObstacle obstacle) {
        return obstacle.node;
    }
}
