package layout.organic.force;

import app.util.DataMapAdapter;

/** Looks up keys within the appropriate edge length provider or
 * returns the key if no such value exists. */
class FallbackMap extends DataMapAdapter {
  private final OrganicLayouter owner;

  FallbackMap(OrganicLayouter owner) {
    this.owner = owner;
  }

  public Object get(Object key) {
    Object v = OrganicLayouter.getEdgeLengths(owner).get(key);
    // A missing entry maps the key to itself.
    if (v == null) {
      return key;
    }

    return v;
  }
}
