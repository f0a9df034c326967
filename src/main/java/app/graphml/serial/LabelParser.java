package app.graphml.serial;

/** A lookup type: reading labels. */
interface LabelParser {
}
