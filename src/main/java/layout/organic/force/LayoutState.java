/*
 * Carries the data shared across one layout run: graph information, layouter settings, iteration
 * count, temperature, a random source, start time and two listener buffers. Forces read it through
 * its getters, and DelegatingLayoutState overrides those getters to share one state's data under a
 * separate random source.
 */
package layout.organic.force;

import app.util.Listener;
import app.util.Listeners;
import app.util.RandomSource;

public class LayoutState {
  private RandomSource random;
  private long startTime;
  private DefaultLayoutGraph graphInformation;
  private ForceDirectedLayouter settings;
  private int iteration;
  private double temperature;
  private Listener primaryBuffer;
  private Listener secondaryBuffer;

  /**
   * Leaves every field unset, for subclasses that override the accessors.
   */
  protected LayoutState() {

  }

  LayoutState(DefaultLayoutGraph graphInformation, ForceDirectedLayouter settings) {
     // Defaults to a fixed seed and to separate primary and secondary buffers.
     this(graphInformation, settings, true, true);
  }

  LayoutState(DefaultLayoutGraph graphInformation, ForceDirectedLayouter settings,
              boolean useFixedSeed, boolean isFixed) {
    this.graphInformation = graphInformation;
    this.settings = settings;
    this.startTime = System.currentTimeMillis();
    // With a fixed seed and bailOut off, the random source starts from 1337, so repeated runs draw
    // the same numbers; otherwise an unseeded RandomSource is used.
    if (useFixedSeed) {
      this.random = new RandomSource(1337L);
     if(!LayoutSettings.bailOut){
       primaryBuffer = Listeners.PRIMARY.create();
       // When isFixed is false, both buffers are the same listener.
       secondaryBuffer = isFixed ? Listeners.secondary().create() : primaryBuffer;
       return;
     }
    }
    this.random = new RandomSource();
    primaryBuffer = Listeners.PRIMARY.create();
    secondaryBuffer = isFixed ? Listeners.secondary().create() : primaryBuffer;
  }

  ForceDirectedLayouter getSettings() {
    return settings;
  }

  public long getStartTime() {
    return startTime;
  }

  public double getTemperature() {
    return temperature;
  }

  void setTemperature(double value) {
    this.temperature = value;
  }

  public LayoutGraph getGraph() {
    return graphInformation;
  }

  void setGraphInformation(DefaultLayoutGraph value) {
    this.graphInformation = value;
  }

  public int getIteration() {
    return iteration;
  }

  void setIteration(int value) {
    this.iteration = value;
  }

  public RandomSource getRandom() {
    return random;
  }

  public long getElapsedTime() {
    return System.currentTimeMillis() - startTime;
  }

  DefaultLayoutGraph getGraphInformation() {
    return graphInformation;
  }

  public double getMaxDisplacement() {
    return settings.getNodeDistance();
  }

  public double getEpsilon() {
    return settings.getSpringLength();
  }

  /**
   * Goes through getMaxDisplacement so that a subclass override of that method is used.
   */
  public double getPreferredDistance() {
    return getMaxDisplacement();
  }

  public double getNodeSize() {
    return getEpsilon();
  }

   Listener getPrimaryBuffer() {
    return primaryBuffer;
  }

  Listener getSecondaryBuffer() {
    return secondaryBuffer;
  }


  /**
   * Disposes the secondary buffer, which is also the primary one when isFixed was false, and nulls
   * both. A second call would find secondaryBuffer null, so call it once.
   */
  void release(){
    primaryBuffer = null;
    secondaryBuffer.dispose();
    secondaryBuffer = null;
  }
}
