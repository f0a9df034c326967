package layout.organic.force;

/** A curve over the progress of a run, from 0 to 1, that weights a force. */
public interface FunctionCurve {
  /**
   * The force parameters pass t clamped to at most 1.
   */
  double value(double t);

  /** Whether the curve has ended at t: it gives 0 from there on. */
  boolean isFinished(double t);

  String getName();
}
