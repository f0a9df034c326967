package app.graphml.serial;

/** A lookup type: reading ports. */
interface PortParser {
}
