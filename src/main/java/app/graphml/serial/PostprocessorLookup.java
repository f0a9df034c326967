package app.graphml.serial;

/** A lookup type: the postprocessors run after a read. */
interface PostprocessorLookup {
}
