package app.graphml.serial;

import org.w3c.dom.Node;

/** The markup namespace of the structured values (List, Array, Map, Enum, Reference, Resource) and its element test. */
final class Markup {
    static final String NS = "http://www.yworks.com/xml/yfiles-common/markup/2.0";

    private Markup() {
    }

    /** Whether the node is the markup element of the name. */
    static boolean is(Node node, String name) {
        // The namespace must match too, so a same-named element outside it is not markup. A null
        // or non-element node gives false.
        return node != null && node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getLocalName()) && NS.equals(node.getNamespaceURI());
    }
}
