package app.graphml.serial;

/** The element factory of a diagram with a graph extension (none here): the diagram's own nodes and edges. */
class ExtensionElementFactory extends DiagramElementFactory {
}
