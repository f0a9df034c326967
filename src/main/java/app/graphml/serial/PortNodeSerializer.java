package app.graphml.serial;

/** PortNode elements: no appearance class here is one, so it writes none and reads none. */
class PortNodeSerializer extends AbstractNodeRealizerSerializer {
    /**
     * Matched, with the namespace URI, against the local name of elements read.
     */
    public String getRealizerName() {
        return "PortNode";
    }
}
