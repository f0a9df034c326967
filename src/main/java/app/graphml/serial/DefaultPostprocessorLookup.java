package app.graphml.serial;

/** The PostprocessorLookup registered for a write or read; the diagram here has nothing for it to do. */
class DefaultPostprocessorLookup implements PostprocessorLookup {
    /**
     * The parent is accepted to match the other constructors but is never kept.
     */
    DefaultPostprocessorLookup(Object parent) {
    }
}
