package app.graphml.serial;

import app.canvas.DiagramNode;
import app.io.graphml.input.GraphMLParseException;
import app.io.graphml.input.ParseContextCore;
import app.io.graphml.output.GraphMLWriteException;
import app.io.graphml.output.WriteContextCore;
import app.io.graphml.output.XmlWriter;

import org.w3c.dom.Node;

/** Writes and reads one kind of node appearance as an element of its own name. */
public interface NodeRealizerSerializer {
    /**
     * The element name this serializer writes, and by which reading picks it.
     */
    String getRealizerName();

    String getNamespaceUri();

    String getNamespacePrefix();

    /** Whether it writes the appearance. */
    boolean accepts(DiagramNode realizer, WriteContextCore context);

    /**
     * Writes the element's attributes. XML allows these only before any content.
     */
    void writeRealizerAttributes(DiagramNode realizer, XmlWriter writer, WriteContextCore context) throws GraphMLWriteException;

    /** Writes the element's content. */
    void writeRealizer(DiagramNode realizer, XmlWriter writer, WriteContextCore context) throws GraphMLWriteException;

    /** The appearance an element of its name describes, or null when it makes none. */
    DiagramNode readRealizer(Node node, ParseContextCore context) throws GraphMLParseException;
}
