package app.canvas;

/** Selects a package constructor. */
final class AccessTag {
    /**
     * No instances can be made outside this class.
     */
    private AccessTag() {
    }
}
