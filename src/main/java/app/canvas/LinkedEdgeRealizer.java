/*
 * Represents an edge that may be tied to an EdgeOwner: it registers itself with the owner when
 * built, gives each copy a duplicate of the owner, and tells the owner when it is released.
 */
package app.canvas;

import app.graph.Edge;
import app.graph.GraphData;
import app.graph.Node;

class LinkedEdgeRealizer extends Edge {
  EdgeOwner owner;

  protected LinkedEdgeRealizer(
      DiagramController graphArg,
      Node srcArg,
      Edge srcRealizer,
      Node tgtArg,
      Edge tgtRealizer,
      int srcPortOffset,
      int tgtPortOffset,
      EdgeOwner owner) {
    super(graphArg, srcArg, srcRealizer, tgtArg, tgtRealizer, srcPortOffset, tgtPortOffset);

    // A null owner leaves the field null and nothing is attached; each later use of the owner
    // checks for that.
    if (owner != null) {
      this.owner = owner;
      owner.attach(this);
    }
  }

  public DiagramController getGraph() {
    return (DiagramController) graph();
  }

  public Edge createCopy(GraphData graphArg, Node srcArg, Node tgtArg) {
    // Copies into a DiagramController keep the link through a duplicated owner and are built with
    // null realizers and zero port offsets; copies into any other graph fall back to
    // Edge.createCopy.
    if (graphArg instanceof DiagramController) {
      return new LinkedEdgeRealizer(
          (DiagramController) graphArg, srcArg, null, tgtArg, null, 0, 0,
          owner != null ? owner.duplicate() : null);
    } else {
      return super.createCopy(graphArg, srcArg, tgtArg);
    }
  }

  protected void release() {
    // The superclass release runs first, and only then is the owner told.
    super.release();

    if (owner != null) {
      owner.edgeReleased();
    }
  }
}
