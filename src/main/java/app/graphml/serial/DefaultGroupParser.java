package app.graphml.serial;

/** The GroupParser registered for a write or read; the diagram here has nothing for it to do. */
class DefaultGroupParser implements GroupParser {
    /**
     * The owner is accepted to match the other constructors but is never kept.
     */
    DefaultGroupParser(RealizerGraphMLSerializer owner) {
    }
}
