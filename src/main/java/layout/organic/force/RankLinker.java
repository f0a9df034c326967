package layout.organic.force;

import app.graph.DataSource;
import app.graph.DataValueMap;

/** Tells the rank lines among the nodes of a rank graph. */
class RankLinker implements DataSource {
  private final DataValueMap slots;

  RankLinker(RankAlignmentStep step, DataValueMap slots) {
    this.slots = slots;
  }

  public Object get(Object node) {
    Object slot = slots.get(node);
    // Values that are not slots, and null, count as no rank line; the result is a boxed Boolean.
    return slot instanceof RankSlot && !((RankSlot) slot).isNodeSlot();
  }
}
