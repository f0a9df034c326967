package app.graphml.serial;

/** BatchNode elements: no appearance class here is one, so it writes none and reads none. */
class BatchNodeSerializer extends AbstractNodeRealizerSerializer {
    /**
     * A name only: the inherited null class makes readRealizer give null.
     */
    public String getRealizerName() {
        return "BatchNode";
    }
}
