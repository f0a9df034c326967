package layout.organic.force;

/** A node of the rank graph: a layout node (kind 0) or a rank line (kind 1). */
class RankSlot {
  private final DefaultLayoutNode layoutNode;
  private final byte kind;

  RankSlot(RankAlignmentStep step, DefaultLayoutNode layoutNode, byte kind) {
    this.layoutNode = layoutNode;
    this.kind = kind;
  }

  DefaultLayoutNode getLayoutNode() {
    return layoutNode;
  }

  boolean isNodeSlot() {
    // Any kind other than 0 counts as a rank line.
    return kind == 0;
  }
}
