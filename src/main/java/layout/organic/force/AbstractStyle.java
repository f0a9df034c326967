package layout.organic.force;

/** Base of the forces that either attract nodes or push them away. */
public abstract class AbstractStyle implements Force {
  /**
   * True makes the force attract, false makes it push away. Subclasses can change it after
   * construction.
   */
  protected boolean attract;

  protected AbstractStyle(boolean attract) {
    this.attract = attract;
  }
}
