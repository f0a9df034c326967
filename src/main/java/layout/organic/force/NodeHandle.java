package layout.organic.force;

/** A handle on an element of a layout graph. */
interface NodeHandle {
}
