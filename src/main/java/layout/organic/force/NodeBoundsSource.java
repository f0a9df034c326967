package layout.organic.force;

/** Bounds of the nodes of a layout along one axis. */
interface NodeBoundsSource {
}
