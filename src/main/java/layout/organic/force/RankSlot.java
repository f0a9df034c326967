package layout.organic.force;

/** A node of the rank graph: a layout node (kind 0) or a rank line (kind 1). */
class RankSlot {
  private final LayoutNode2 layoutNode;
  private final byte kind;

  RankSlot(RankAlignmentStep step, LayoutNode2 layoutNode, byte kind) {
    this.layoutNode = layoutNode;
    this.kind = kind;
  }

  LayoutNode2 getLayoutNode() {
    return layoutNode;
  }

  boolean isNodeSlot() {
    return kind == 0;
  }
}
