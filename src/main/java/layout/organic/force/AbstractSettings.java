package layout.organic.force;

/** Base of the quality presets. */
public abstract class AbstractSettings {
  /** Control-flow flag; stays false. */
  public static boolean altFlow;

  /** Installs the preset's forces on the layouter; the base has none. */
  public void install(ForceDirectedLayouter layouter) {
  }
}
