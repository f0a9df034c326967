package app.graphml.serial;

/** The RealizerWriteSupport registered for a write or read; the diagram here has nothing for it to do. */
class DefaultRealizerWriteSupport implements RealizerWriteSupport {
    /**
     * The parent is accepted to match the other constructors but is never kept.
     */
    DefaultRealizerWriteSupport(Object parent) {
    }
}
