/*
 * Saves an EdgeOwner's active flag and switches it off, then later restores the flag and applies
 * the owner's current state to the graph captured at construction. Call save before restore;
 * without it, restore sets the flag to false.
 */
package app.canvas;

final class StateSnapshot implements Restorable {
  private final EdgeOwner model;
  private final DiagramController graph;
  private boolean savedFlag;

  StateSnapshot(EdgeOwner edgeOwner) {
    model = edgeOwner;
    graph = model.getGraph();
  }

  public void save() {
    savedFlag = model.isActive();
    model.setActive(false);
  }

  public void restore() {
    model.setActive(savedFlag);
    graph.applyState(model.currentState());
  }
}
