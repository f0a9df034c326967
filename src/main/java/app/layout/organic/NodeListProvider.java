package app.layout.organic;

import app.graph.Node;
import app.layout.LayoutGraph;

import java.util.List;

/** Gives the shape points (DiagramPoints) of a node, for EllipticalGroupBounds. */
public interface NodeListProvider {
    /**
     * The list is raw, so its element type goes unchecked.
     */
    List getPoints(LayoutGraph graph, Node node);
}
