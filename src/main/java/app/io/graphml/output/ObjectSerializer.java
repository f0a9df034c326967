package app.io.graphml.output;

/** Writes the values it accepts as one XML element. */
public abstract class ObjectSerializer {
    /**
     * Checked before writeElement; only the first serializer that accepts a value writes it.
     */
    public abstract boolean accepts(Object value);

    public abstract void writeElement(Object value, XmlWriter writer, WriteContextCore context) throws GraphMLWriteException;
}
