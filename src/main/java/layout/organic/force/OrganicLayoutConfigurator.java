package layout.organic.force;

/** Tests on layout nodes shared by the forces. */
final class OrganicLayoutConfigurator {
  private OrganicLayoutConfigurator() {
  }

  /** Whether a is a group that holds b, directly or further up. */
  static boolean isAncestorNode(LayoutNode a, LayoutNode b) {
    for (LayoutNode p = b.getParent(); p != null; p = p.getParent()) {
      if (p == a) return true;
    }
    return false;
  }

  static boolean isGroupOrFixedNode(LayoutNode node) {
    return (node instanceof LayoutNode2 && ((LayoutNode2) node).isGroupNode()) || node.isFixed();
  }
}
