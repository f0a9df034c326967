package app.graphml.serial;

/** PolygonNode elements: no appearance class here is one, so it writes none and reads none. */
class PolygonNodeSerializer extends AbstractNodeRealizerSerializer {
    /**
     * Matched, with the namespace URI, against the local name of elements read.
     */
    public String getRealizerName() {
        return "PolygonNode";
    }
}
