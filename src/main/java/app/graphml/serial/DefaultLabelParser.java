package app.graphml.serial;

/** The LabelParser registered for a write or read; the diagram here has nothing for it to do. */
class DefaultLabelParser implements LabelParser {
    /**
     * The owner is accepted to match the other constructors but is never kept.
     */
    DefaultLabelParser(RealizerGraphMLSerializer owner) {
    }
}
