package app.graphml.serial;

/** LabelNode elements: no appearance class here is one, so it writes none and reads none. */
class LabelNodeSerializer extends AbstractNodeRealizerSerializer {
    /**
     * The element name this serializer is picked by when reading an appearance.
     */
    public String getRealizerName() {
        return "LabelNode";
    }
}
