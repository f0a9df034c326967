package app.graphml.serial;

/** The EdgeParser registered for a write or read; the diagram here has nothing for it to do. */
class DefaultEdgeParser implements EdgeParser {
    /**
     * The owner is accepted to match the other constructors but is never kept.
     */
    DefaultEdgeParser(RealizerGraphMLSerializer owner) {
    }
}
