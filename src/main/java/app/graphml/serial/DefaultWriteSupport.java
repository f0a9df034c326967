package app.graphml.serial;

import app.io.graphml.output.WriteSupport;

/** The WriteSupport registered for a write; nothing asks it for anything here. */
class DefaultWriteSupport implements WriteSupport {
}
