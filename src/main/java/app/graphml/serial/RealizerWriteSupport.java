package app.graphml.serial;

/** A lookup type: help for writing node appearances. */
interface RealizerWriteSupport {
}
