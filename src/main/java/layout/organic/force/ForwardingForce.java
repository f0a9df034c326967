package layout.organic.force;

/**
 * Force applier that forwards all requests
 * to the force model of its <code>ForceLayout</code>.
 */
class ForwardingForce extends AbstractForceApplier {
  private final ForceLayout forceLayout;

	/**
	 * Every force request goes to the layout's force model, which is looked up again on each call.
	 */
	private ForwardingForce(ForceLayout l) {
		super(l, null);
    forceLayout = l;
  }

	protected void computeForces(LayoutNode node, LayoutState graph, MutableVector3 force) {
		ForceLayout.getForceModel(forceLayout).applyForce(node, graph, force);
	}

	/**
	 * The marker argument is unused.
	 */
	ForwardingForce(ForceLayout l, AccessMarker marker) {
		this(l);
	}
}
