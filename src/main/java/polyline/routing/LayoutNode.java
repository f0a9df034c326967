/*
 * Flags subclass that also keeps an Annotated value, returned by getOwner; the other arguments go
 * straight to the superclass.
 */
package polyline.routing;

import app.graph.Edge;
import app.layout.Side;

public class LayoutNode extends Flags {
  private final Annotated bounds;

  public LayoutNode(Edge edge, int index, Side side,
                    Span source, Span anchor, Span target,
                    Annotated bounds) {
    super(edge, index, side, source, anchor, target);
    this.bounds = bounds;
  }

  public Side getSide() {
    return super.getSide();
  }

  public Annotated getOwner() {
    return bounds;
  }

}
