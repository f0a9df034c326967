package app.layout.hints;

/** Key of the layout hints a caller gives a layouter; a refinement runs without them. */
public final class LayoutHints {
    /**
     * A public key object that callers use to store and look up hints.
     */
    public static final Object HINTS_KEY = "app.layout.hints.LayoutHints.HINTS_KEY";

    private LayoutHints() {
    }
}
