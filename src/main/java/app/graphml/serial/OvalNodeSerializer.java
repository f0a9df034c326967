package app.graphml.serial;

/** OvalNode elements: no appearance class here is one, so it writes none and reads none. */
class OvalNodeSerializer extends AbstractNodeRealizerSerializer {
    /**
     * Matched, together with the namespace URI, against an element's local name on read.
     */
    public String getRealizerName() {
        return "OvalNode";
    }
}
