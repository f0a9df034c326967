/*
 * Writes a composite node appearance as its geometry plus a Realizers element that holds each
 * child appearance, handing every child to the write context to serialize. Reading hands each
 * child element back to the parse context. The selected child travels as its position in the child
 * list, so on reading the children must all be added before the selection can be restored.
 */
package app.graphml.serial;

import app.canvas.CompositeRealizer;
import app.canvas.DiagramNode;
import app.io.graphml.input.GraphMLParseException;
import app.io.graphml.input.ParseContextCore;
import app.io.graphml.output.GraphMLWriteException;
import app.io.graphml.output.WriteContextCore;
import app.io.graphml.output.XmlWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Composite nodes (CompositeRealizer) as ProxyAutoBoundsNode elements: the Geometry, and a
 * Realizers element with each child appearance, written and read by its own serializer, and the
 * index of the selected one (-1 for none); the colours and labels are the selected child's.
 */
public class ProxyNodeSerializer extends AbstractNodeRealizerSerializer {
    public String getRealizerName() {
        return "ProxyAutoBoundsNode";
    }

    public Class getRealizerClass() {
        return CompositeRealizer.class;
    }

    public void writeRealizer(DiagramNode realizer, XmlWriter writer, WriteContextCore context) throws GraphMLWriteException {
        CompositeRealizer composite = (CompositeRealizer) realizer;
        int active = -1;
        // Compares by identity and keeps the last match. With no child selected, active stays -1;
        // for example, children A, B, C with B selected gives 1.
        for (int i = 0; i < composite.childCount(); i++) if (composite.childAt(i) == composite.getSelected()) active = i;
        writeGeometry(realizer, writer);
        writer.writeStartElement("Realizers", NS).writeAttribute("active", Integer.toString(active));
        // Each child goes through the context, so its own serializer writes its element inside
        // Realizers.
        for (int i = 0; i < composite.childCount(); i++) context.serialize(composite.childAt(i));
        writer.writeEndElement();
    }

    protected void readElement(DiagramNode realizer, Node child, ParseContextCore context) throws GraphMLParseException {
        if ("Geometry".equals(child.getLocalName())) super.readElement(realizer, child, context);
        // Geometry, already handled above, and every other child except Realizers stop here.
        if (!"Realizers".equals(child.getLocalName())) return;
        CompositeRealizer composite = (CompositeRealizer) realizer;
        // Text and comment nodes between the child elements are skipped, and each element adds one
        // child in document order.
        for (Node element = child.getFirstChild(); element != null; element = element.getNextSibling()) {
            if (element.getNodeType() == Node.ELEMENT_NODE) composite.addChild((DiagramNode) context.deserialize(element));
        }
        int active = Integer.parseInt(((Element) child).getAttribute("active"));
        // Checked after every child has been added. With 3 children, active 3 fails, 2 selects the
        // third child, and any negative value selects none.
        if (active >= composite.childCount()) {
            throw new GraphMLParseException("Realizers: active " + active + " names no child of " + composite.childCount());
        }
        composite.setSelected(active < 0 ? null : composite.childAt(active));
    }
}
