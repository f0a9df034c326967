package layout.organic.force;

/**
 * Force model that relates a node's position to the
 * metrics vector of the layout graph.
 */
public class MetricsForce implements Force {
	public Vector3 applyForce(LayoutNode node, LayoutState graph, MutableVector3 force) {
		// Returns the same force object it was given.
		graph.getGraph().getMetrics().addTo(node.getPosition(), force);
		return force;
	}
}
