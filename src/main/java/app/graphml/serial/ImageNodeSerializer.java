package app.graphml.serial;

/** ImageNode elements: no appearance class here is one, so it writes none and reads none. */
class ImageNodeSerializer extends AbstractNodeRealizerSerializer {
    /**
     * The element name this serializer is picked by when reading an appearance.
     */
    public String getRealizerName() {
        return "ImageNode";
    }
}
