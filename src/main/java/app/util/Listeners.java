package app.util;

/** Makes the buffers of a layout run, a primary and a secondary one. */
public final class Listeners {
    public static final Listeners PRIMARY = new Listeners();
    private static final Listeners SECONDARY = new Listeners();

    private Listeners() {
    }

    public static Listeners secondary() {
        return SECONDARY;
    }

    /**
     * Each call gives a new buffer, from the primary and secondary alike.
     */
    public Listener create() {
        return new Listener();
    }
}
