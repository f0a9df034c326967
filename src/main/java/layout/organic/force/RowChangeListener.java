/*
 * For each layout event, passes the node with its old x and y and its new x to the target
 * tracker's updateFrom, then its new y and the x and y deltas to updateTo.
 */
package layout.organic.force;

class RowChangeListener implements ChangeListener {

  private final BatchOwner owner;

  RowChangeListener(final BatchOwner owner) {
    this.owner = owner;
  }

  public void onChange(final LayoutEvent evt) {
    GraphUtil.getTracker(BatchOwner.getTarget(owner)).updateFrom(evt.getNode().getNode(), evt.getOldX(),
        evt.getOldY(), evt.getNewX());
    GraphUtil.getTracker(BatchOwner.getTarget(owner)).updateTo(evt.getNode().getNode(),
        evt.getNewY(), evt.getDeltaX(), evt.getDeltaY());
  }
}
