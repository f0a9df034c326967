/*
 * Wraps a DataSource so that double lookups are raised to at least the owning LayerDrawer's
 * minimum distance for the node; other lookups pass to the delegate unchanged.
 */
package app.layout.hierarchic;

import app.graph.DataSource;
import app.graph.Node;

final class MinimumDistanceProvider implements DataSource
{

  DataSource delegate;
  boolean mirrored;
  private final LayerDrawer owner;

  MinimumDistanceProvider(final LayerDrawer drawer, DataSource delegate, boolean mirrored)
  {
    owner = drawer;
    this.delegate = delegate;
    this.mirrored = mirrored;
  }

  public double getDouble(Object dataHolder) {
    double orig = delegate.getDouble(dataHolder);
    // Example: a delegate value of 5.0 against a minimum of 12.0 yields 12.0; a holder that is not
    // a Node fails the cast.
    return Math.max(orig, owner.minimumDistance((Node)dataHolder, mirrored));
  }

  public Object get(Object dataHolder) {
    return delegate.get(dataHolder);
  }

  public int getInt(Object dataHolder) {
    return delegate.getInt(dataHolder);
  }

  public boolean getBool(Object dataHolder) {
    return delegate.getBool(dataHolder);
  }
}
