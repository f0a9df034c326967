/*
 * Wraps another LayoutState and forwards each getter, setter and release to it, except the random
 * source, which is its own. getPreferredDistance and getNodeSize are not overridden here, but they
 * still reach the delegate because they call the overridden getMaxDisplacement and getEpsilon.
 */
package layout.organic.force;

import app.util.Listener;
import app.util.RandomSource;

class DelegatingLayoutState extends LayoutState {
  private final LayoutState delegate;
  private RandomSource localRandom;

  DelegatingLayoutState(LayoutState delegate){
    this.delegate = delegate;
    // Seeding from the delegate's next int gives this wrapper its own sequence and advances the
    // delegate's random by one draw; a fixed-seed delegate keeps the result repeatable.
    this.localRandom = new RandomSource(delegate.getRandom().nextInt());
  }


  ForceDirectedLayouter getSettings() {
    return delegate.getSettings();
  }

  public long getStartTime() {
    return delegate.getStartTime();
  }

  public double getTemperature() {
    return delegate.getTemperature();
  }

  void setTemperature(double value) {
    delegate.setTemperature(value);
  }

  public LayoutGraph getGraph() {
    return delegate.getGraph();
  }

  void setGraphInformation(DefaultLayoutGraph value) {
    delegate.setGraphInformation(value);
  }

  public int getIteration() {
    return delegate.getIteration();
  }

  void setIteration(int value) {
    delegate.setIteration(value);
  }

  public RandomSource getRandom() {
    return localRandom;
  }

  public long getElapsedTime() {
    return delegate.getElapsedTime();
  }

  DefaultLayoutGraph getGraphInformation() {
    return delegate.getGraphInformation();
  }

  public double getMaxDisplacement() {
    return delegate.getMaxDisplacement();
  }

  public double getEpsilon() {
    return delegate.getEpsilon();
  }

  Listener getPrimaryBuffer() {
    return delegate.getPrimaryBuffer();
  }

  Listener getSecondaryBuffer() {
    return delegate.getSecondaryBuffer();
  }

  void release() { delegate.release(); }
}
