/*
 * Builds DOM nodes under a cursor, current, which start element moves down and end element moves
 * back up, so calls must pair like the XML's tags. Namespaced names get a prefix from declare,
 * which adds an xmlns attribute on the current element only where that prefix isn't already bound
 * to the namespace.
 */
package app.io.graphml.output;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.XMLConstants;
import java.util.Map;

/**
 * Writes XML into a DOM element: each start element opens a child of the current one. An element
 * or attribute in a namespace gets its prefix (the known ones, else ns1, ns2, ...), declared where
 * no enclosing element declares it.
 */
public class DomXmlWriter implements XmlWriter {
    private static final Map<String, String> PREFIXES = Map.of(
            "http://www.yworks.com/xml/graphml", "y",
            "http://www.yworks.com/xml/yfiles-common/markup/2.0", "x",
            "http://www.yworks.com/xml/yfiles-common/markup/primitives/2.0", "sys");
    private Node current;

    public DomXmlWriter(Element parent) {
        current = parent;
    }

    private String declare(String prefix, String namespace) {
        // A caller's prefix wins; otherwise the fixed table is tried, and only namespaces missing
        // from both fall back to the bindings already in scope.
        if (prefix == null) prefix = PREFIXES.get(namespace);
        if (prefix == null) {
            String known = current.lookupPrefix(namespace);
            if (known != null) return known;
            int i = 1;
            while (current.lookupNamespaceURI("ns" + i) != null) i++;
            prefix = "ns" + i;
        }
        if (!namespace.equals(current.lookupNamespaceURI(prefix))) {
            ((Element) current).setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:" + prefix, namespace);
        }
        return prefix;
    }

    public XmlWriter writeStartElement(String localName, String namespace) {
        return writeStartElementWithPrefix(null, localName, namespace);
    }

    public XmlWriter writeStartElementWithPrefix(String prefix, String localName, String namespace) {
        Element element = current.getOwnerDocument().createElementNS(namespace, localName);
        current.appendChild(element);
        current = element;
        // The prefix is set after the element is appended and made current, so declare looks up
        // bindings from the new element's ancestors and writes any xmlns on the new element
        // itself.
        if (namespace != null) element.setPrefix(declare(prefix, namespace));
        return this;
    }

    public XmlWriter writeEndElement() {
        current = current.getParentNode();
        return this;
    }

    public XmlWriter writeAttribute(String name, String value) {
        ((Element) current).setAttribute(name, value);
        return this;
    }

    public XmlWriter writeAttribute(String name, double value) {
        // Double.toString gives Java's form, for example 1.0 or 1.0E10.
        return writeAttribute(name, Double.toString(value));
    }

    public XmlWriter writeAttribute(String name, boolean value) {
        return writeAttribute(name, Boolean.toString(value));
    }

    public XmlWriter writeAttribute(String prefix, String localName, String namespace, String value) {
        ((Element) current).setAttributeNS(namespace, declare(prefix, namespace) + ":" + localName, value);
        return this;
    }

    public XmlWriter addAttribute(String name, String value) {
        return writeAttribute(name, value);
    }

    public XmlWriter writeText(String text) {
        current.appendChild(current.getOwnerDocument().createTextNode(text));
        return this;
    }

    public XmlWriter writeComment(String text) {
        current.appendChild(current.getOwnerDocument().createComment(text));
        return this;
    }
}
