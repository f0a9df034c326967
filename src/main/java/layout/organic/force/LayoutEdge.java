package layout.organic.force;

/** Per-edge layout data read by the forces: the edge's preferred length is its width. */
public interface LayoutEdge {
  double getWidth();

  /**
   * Both lengths read the width, so setting the width changes the length the forces aim for.
   */
  default double getPreferredLength() {
    return getWidth();
  }

  default double getLength() {
    return getWidth();
  }
}
