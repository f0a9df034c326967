package app.graphml.serial;

/** A lookup type: reading groups. */
interface GroupParser {
}
