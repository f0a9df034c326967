package layout.organic.force;

import app.util.AbstractDataSource;

/** Looks up keys within the original edge length provider; a missing entry gives null. */
class FallbackMap extends AbstractDataSource {
  private final ForceDirectedLayouter owner;

  FallbackMap(ForceDirectedLayouter owner) {
    this.owner = owner;
  }

  public Object get(Object key) {
    return ForceDirectedLayouter.getEdgeLengths(owner).get(key);
  }
}
