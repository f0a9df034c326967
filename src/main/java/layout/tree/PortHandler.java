package layout.tree;

import app.graph.DataSource;
import app.graph.Node;
import app.graph.NodeMap;
import app.layout.LayoutGraph;

/** Places a node's subtree: MergeContext asks it for the node's group, bottom up. */
interface PortHandler {
    void configurePorts(Node node, NodeMap portCalculator);

    /** The node's subtree as one group; shapes holds the groups made so far, the node's own first. */
    NodeGroup createGroup(DataSource shapes, DataSource targetPortConstraints, LayoutGraph graph, Node node, byte direction);

    /** A change of the graph for the run, or null. */
    GraphModification createModification(MergeContext context, LayoutGraph graph, Node node);
}
