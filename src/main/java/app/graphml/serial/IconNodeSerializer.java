package app.graphml.serial;

/** IconNode elements: no appearance class here is one, so it writes none and reads none. */
class IconNodeSerializer extends AbstractNodeRealizerSerializer {
    /**
     * The element name this serializer is picked by when reading an appearance.
     */
    public String getRealizerName() {
        return "IconNode";
    }
}
