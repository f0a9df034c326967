package app.layout.organic;

/** Selects a package constructor. */
final class AccessTag {
    /**
     * No instance can be made outside this class, and none is made inside it.
     */
    private AccessTag() {
    }
}
