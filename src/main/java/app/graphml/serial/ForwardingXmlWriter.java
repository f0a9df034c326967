/*
 * Wraps another XmlWriter and passes every call on unchanged. Each method returns this wrapper
 * instead of the inner writer, so chained calls keep going through it. After each start element is
 * written, writeKeyDeclaration is called with the element's prefix, name and namespace. That hook
 * does nothing here, so only a subclass that overrides it can add something to each element it
 * opens.
 */
package app.graphml.serial;

import app.io.graphml.output.XmlWriter;

/** Hands everything on to another writer, and tells writeKeyDeclaration of each element started. */
class ForwardingXmlWriter implements XmlWriter {
    /**
     * The wrapped writer that receives every call.
     */
    final XmlWriter writer;

    ForwardingXmlWriter(XmlWriter writer) {
        this.writer = writer;
    }

    /** Called after each element is started; nothing here. */
    void writeKeyDeclaration(String prefix, String localName, String namespace) {
    }

    public XmlWriter writeStartElement(String localName, String namespace) {
        writer.writeStartElement(localName, namespace);
        // The hook runs right after the element is opened, so anything it writes belongs to that
        // element; the prefix is null because this overload takes none.
        writeKeyDeclaration(null, localName, namespace);
        // Returning this instead of the inner writer keeps later chained starts on the wrapper, so
        // they also reach the hook.
        return this;
    }

    public XmlWriter writeStartElementWithPrefix(String prefix, String localName, String namespace) {
        writer.writeStartElementWithPrefix(prefix, localName, namespace);
        writeKeyDeclaration(prefix, localName, namespace);
        return this;
    }

    public XmlWriter writeEndElement() {
        writer.writeEndElement();
        return this;
    }

    public XmlWriter writeAttribute(String name, String value) {
        writer.writeAttribute(name, value);
        return this;
    }

    public XmlWriter writeAttribute(String name, double value) {
        writer.writeAttribute(name, value);
        return this;
    }

    public XmlWriter writeAttribute(String name, boolean value) {
        writer.writeAttribute(name, value);
        return this;
    }

    public XmlWriter writeAttribute(String prefix, String localName, String namespace, String value) {
        writer.writeAttribute(prefix, localName, namespace, value);
        return this;
    }

    public XmlWriter addAttribute(String name, String value) {
        writer.addAttribute(name, value);
        return this;
    }

    public XmlWriter writeText(String text) {
        writer.writeText(text);
        return this;
    }

    public XmlWriter writeComment(String text) {
        writer.writeComment(text);
        return this;
    }
}
