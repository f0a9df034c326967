package app.graphml.serial;

/** A lookup type: reading edge appearances. */
interface EdgeParser {
}
