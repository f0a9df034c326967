/*
 * Declares the XML output calls that the serializers use; since every call returns an XmlWriter,
 * calls chain, as in writeStartElement(...).writeAttribute(...).writeEndElement().
 */
package app.io.graphml.output;

/** Writes XML: elements, attributes, text and comments; each call returns the writer. */
public interface XmlWriter {
    XmlWriter writeStartElement(String localName, String namespace);

    XmlWriter writeStartElementWithPrefix(String prefix, String localName, String namespace);

    XmlWriter writeEndElement();

    XmlWriter writeAttribute(String name, String value);

    XmlWriter writeAttribute(String name, double value);

    XmlWriter writeAttribute(String name, boolean value);

    /**
     * The namespaced form: the attribute is named by a prefix and a local name within the
     * namespace.
     */
    XmlWriter writeAttribute(String prefix, String localName, String namespace, String value);

    XmlWriter addAttribute(String name, String value);

    XmlWriter writeText(String text);

    XmlWriter writeComment(String text);
}
