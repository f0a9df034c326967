package app.graphml.serial;

import app.io.graphml.input.GraphMLParseException;
import app.io.graphml.input.ParseContextCore;
import app.io.graphml.output.GraphMLWriteException;
import app.io.graphml.output.WriteContextCore;
import app.io.graphml.output.XmlWriter;

import org.w3c.dom.Node;

/** Writes the values it accepts as elements of its name, and reads them back. */
public interface GraphElementSerializer {
    /**
     * Together with getNamespaceUri, this is the pair an element must match for read to be called.
     */
    String getElementName();

    String getNamespaceUri();

    /**
     * Serializers are asked in order on writing, and the first that accepts writes the value.
     */
    boolean accepts(Object value, WriteContextCore context);

    /** Writes the element's content and attributes. */
    void write(Object value, XmlWriter writer, WriteContextCore context) throws GraphMLWriteException;

    /**
     * The returned value becomes the event's result, null included.
     */
    Object read(Node element, ParseContextCore context) throws GraphMLParseException;
}
