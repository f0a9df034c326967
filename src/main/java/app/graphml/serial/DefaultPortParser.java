package app.graphml.serial;

/** The PortParser registered for a write or read; the diagram here has nothing for it to do. */
class DefaultPortParser implements PortParser {
    /**
     * The owner is accepted to match the other constructors but is never kept.
     */
    DefaultPortParser(RealizerGraphMLSerializer owner) {
    }
}
