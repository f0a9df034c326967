/*
 * Base class for readers that fill an already existing object from XML. The object is the parse
 * context's current object, and it is filled from a DOM element chosen by its type attribute.
 * matchesType decides whether an element belongs to the subclass by comparing that attribute with
 * getTypeName. readChildElement then takes the first element child and passes it, with the
 * context's current object cast to TypedItem, to the subclass's readElementInto. It returns that
 * same object. onStart and onElementRead are empty hooks here.
 */
package app.graphml.serial;

import app.canvas.TypedItem;

import org.w3c.dom.Node;

public abstract class AbstractTypedNodeReader extends app.io.graphml.input.AbstractDeserializer {


    protected AbstractTypedNodeReader() {
        super(app.io.graphml.input.ParseScope.DEFAULT);
        this.setStrict( false );
    }

    public boolean matchesType( final org.w3c.dom.Element domElement ) {
        // the value of the last yfiles.type attribute (name compared in lower case) is compared
        org.w3c.dom.NamedNodeMap attributes = domElement.getAttributes();
        String typeKey = null;
        for ( int i = 0, length = attributes.getLength(); i < length; ++i ) {
            org.w3c.dom.Node domNode = attributes.item(i);
            if ("yfiles.type".equals(domNode.getNodeName().toLowerCase())) {
                typeKey = domNode.getNodeValue();
            }
        }
        if ( typeKey != null ) {
            // Only the attribute name is lower-cased, so the type value itself must match
            // getTypeName exactly, including case.
            return getTypeName().equals(typeKey);
        }
        // An element without any such attribute never matches.
        return false;
    }

    protected abstract String getTypeName();

    protected Object readChildElement( final app.io.graphml.input.ParseContextCore context, final org.w3c.dom.Node xmlDatum )
            throws app.io.graphml.input.GraphMLParseException {
        org.w3c.dom.NodeList nodeList = xmlDatum.getChildNodes();
        if (nodeList != null) {
            for (int i = 0, length = nodeList.getLength(); i < length; ++i) {
                org.w3c.dom.Node domNode = nodeList.item(i);
                if (org.w3c.dom.Node.ELEMENT_NODE == domNode.getNodeType()) {
                    // Only the first element child is read. Text and comment nodes before it are
                    // skipped, and any later element children are ignored.
                    return readElement(context, domNode);
                }
            }
        }
        // Reached when the element has no element children, so nothing is read and the result is
        // null.
        return null;
    }

    private Object readElement( final app.io.graphml.input.ParseContextCore context,
                                final org.w3c.dom.Node current ) throws app.io.graphml.input.GraphMLParseException {
        // The object is never created here. The caller must have made a TypedItem the context's
        // current object, otherwise this cast throws ClassCastException.
        final TypedItem value = (TypedItem) context.getCurrentObject();
        readElementInto(value, current, context);
        return value;
    }

    public void onStart( final app.io.graphml.input.ParseContextCore context ) throws app.io.graphml.input.GraphMLParseException {
    }

    protected void onElementRead( final app.io.graphml.input.ParseContextCore context,
                                  final Object parent, final Object child ) throws app.io.graphml.input.GraphMLParseException {
    }

    protected abstract void readElementInto( TypedItem instance, Node current,
                                             app.io.graphml.input.ParseContextCore context ) throws app.io.graphml.input.GraphMLParseException;
}
