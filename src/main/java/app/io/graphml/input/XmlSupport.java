package app.io.graphml.input;

import org.w3c.dom.Node;

/** XML helpers. */
public final class XmlSupport {
    private XmlSupport() {
    }

    /** The first child element with the local name in the namespace, or null. */
    public static Node getChildElement(Node parent, String localName, String namespace) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            // Non-element children are skipped. A child with no namespace never matches, since its
            // namespace URI is null.
            if (child.getNodeType() == Node.ELEMENT_NODE && localName.equals(child.getLocalName()) && namespace.equals(child.getNamespaceURI())) {
                return child;
            }
        }
        return null;
    }
}
