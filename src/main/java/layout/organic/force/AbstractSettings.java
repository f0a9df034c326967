package layout.organic.force;

/** Base of the quality presets. */
public abstract class AbstractSettings {
  /** Obfuscator flag holder; stays false. */
  public static boolean altFlow;

  /** Installs the preset's forces on the layouter; the base has none. */
  public void install(ForceDirectedLayouter layouter) {
  }
}
