package layout.organic.force;

/** The share of its damped velocity a node moves: the temperature, less for a small force. */
class ForceStepper implements MagnitudeProvider {
  public double computeMagnitude(LayoutNode node, LayoutState state) {
    // A velocity magnitude of 1 or more moves the full temperature share; a magnitude of 0.5 moves
    // half of it.
    return state.getTemperature() * Math.min(1.0, node.getVelocity().getMagnitude());
  }
}
