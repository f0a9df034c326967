package layout.organic.force;

import app.graph.NodeCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one iteration over the nodes of a layout state. For each node the forces are added up, the
 * stepper gives the share of a move and the damper the velocity; the node's move is that velocity
 * times the share. Sequential, each node moves as soon as its move is known; otherwise every move
 * is worked out on the same positions first and then made, as deferred moves.
 */
class LayoutRunner implements ForceVisitor {
  private final boolean sequential;
  private List forces = new ArrayList();
  private MagnitudeProvider stepper;
  private ForceDamper damper;

  LayoutRunner(boolean sequential) {
    this.sequential = sequential;
  }

  public void visitNodes(List forces) {
    this.forces = forces;
  }

  public void visitStep(MagnitudeProvider stepper) {
    this.stepper = stepper;
  }

  public void visitRegion(ForceDamper damper) {
    this.damper = damper;
  }

  /** Checks that the runner has what an iteration needs. */
  public void apply() {
    // This only checks. An iteration throws nothing itself when either is missing.
    if (stepper == null || damper == null) {
      throw new IllegalStateException("no stepper or damper");
    }
  }

  public void visitState(LayoutState state) {
    DefaultLayoutGraph graph = state.getGraphInformation();
    List<Runnable> moves = new ArrayList<>();
    for (NodeCursor nc = graph.getGraph().nodes(); nc.ok(); nc.next()) {
      DefaultLayoutNode node = graph.getLayoutNode(nc.node());
      prepareMove(node, state);
      if (sequential) {
        moveNode(node, state);
      } else {
        // Every node's force is worked out on the positions from before this iteration; the moves
        // are made only after the loop.
        moves.add(new DeferredMove(this, node, state));
      }
    }
    // Empty in sequential mode, where each node has already moved.
    moves.forEach(Runnable::run);
  }

  /** Sets the node's velocity to its move in this iteration; a pinned or inactive node has none. */
  private void prepareMove(DefaultLayoutNode node, LayoutState state) {
    Point3 force = new Point3();
    // Pinned and inactive nodes, and nodes with a fraction of 1 or more, get a zero force but
    // still pass through the stepper and damper.
    if (!node.isPinned() && !node.isInactive() && node.getFraction() < 1) {
      Point3 buffer = new Point3();
      for (int i = 0; i < forces.size(); i++) {
        // Cleared before each force, because forces add into the buffer rather than overwrite it.
        buffer.setZero();
        force.add(((Force) forces.get(i)).applyForce(node, state, buffer));
      }
    }
    // The raw force is set as the velocity first, because the stepper reads its magnitude and the
    // damper works on the node.
    node.setVelocity(force);
    double share = stepper.computeMagnitude(node, state);
    damper.applyDamping(node, state, new Point3());
    Point3 move = new Point3(node.getVelocity());
    // The move is the damped velocity times share times heat. A share of 0.5 and a heat of 0.8
    // scale it by 0.4.
    move.scale(share * node.getHeat());
    node.setVelocity(move);
  }

  /** Makes the node's move. */
  void moveNode(DefaultLayoutNode node, LayoutState state) {
    Vector3 move = node.getVelocity();
    node.moveBy(move.getX(), move.getY(), move.getZ());
  }
}
