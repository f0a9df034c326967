/*
 * Bundles the state one force pass shares: the pre-move and post-move callbacks, the edge and node
 * forces, an optional node family index and a node selection. The edge force and both callbacks
 * receive this object, so they see changes to families and selection as they happen.
 * createClearAction returns a callback that disposes the family index and clears it.
 */
package layout.organic.force;

import app.graph.NodeList;
import app.layout.grouping.NodeFamilyIndex;

/**
 * Bundles the move callbacks and two force models. The family index and selection start out
 * null.
 */
final class LayoutForces {
    LayoutCallback preMove;
    LayoutCallback postMove;
    Force edgeForce;
    Force nodeForce;
    NodeFamilyIndex families;
    NodeList selection;

    public LayoutForces() {
        this.preMove = new ForceStep(this);
        this.postMove = new GroupBoundsUpdater(this);
        this.edgeForce = new NeighborRepulsion(this);
        this.nodeForce = new AttractionForce();
    }

    public LayoutCallback getPreMove() {
        return this.preMove;
    }

    public LayoutCallback getPostMove() {
        return this.postMove;
    }

    public Force getNodeForce() {
        return this.nodeForce;
    }

    public Force getEdgeForce() {
        return this.edgeForce;
    }

    public LayoutCallback createClearAction() {
        return new ClearPendingAction(this);
    }
}
