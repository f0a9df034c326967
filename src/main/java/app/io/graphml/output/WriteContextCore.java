package app.io.graphml.output;

/** The state of a write: lookups by type, the XML writer, the properties, and value serialization. */
public interface WriteContextCore {
    /**
     * One value per type, or null. GraphMLWriter.serialize needs this to return the GraphMLWriter.
     */
    Object lookup(Class type);

    XmlWriter getWriter();

    Object getSerializationProperty(Object key);

    /** Writes the value as XML through the write's handlers, then its object serializers. */
    void serialize(Object value) throws GraphMLWriteException;
}
