package app.canvas;

/** The value of the sloppy painting hint. */
final class SloppyRectMode {
    static final SloppyRectMode ON = new SloppyRectMode();

    /**
     * The constructor is private, so ON is the only instance and can be compared by identity.
     */
    private SloppyRectMode() {
    }
}
