/*
 * Extends the common node appearance content with a Shape element whose type attribute names the
 * shape by its position in a fixed list, and parses it back through the same list.
 */
package app.graphml.serial;

import app.canvas.DiagramNode;
import app.canvas.ExtentProvider;
import app.io.graphml.input.GraphMLParseException;
import app.io.graphml.input.ParseContextCore;
import app.io.graphml.output.GraphMLWriteException;
import app.io.graphml.output.WriteContextCore;
import app.io.graphml.output.XmlWriter;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Shape nodes (ExtentProvider) as ShapeNode elements: the common content and a Shape type. */
public class ShapeNodeSerializer extends AbstractNodeRealizerSerializer {
    /**
     * A shape type is an index into this list: 0 is rectangle, 1 is roundrectangle, 2 is ellipse.
     */
    private static final List<String> TYPES = List.of("rectangle", "roundrectangle", "ellipse");

    public String getRealizerName() {
        return "ShapeNode";
    }

    public Class getRealizerClass() {
        return ExtentProvider.class;
    }

    public void writeRealizer(DiagramNode realizer, XmlWriter writer, WriteContextCore context) throws GraphMLWriteException {
        // The common content comes first, so Shape is always the last child written.
        super.writeRealizer(realizer, writer, context);
        writer.writeStartElement("Shape", NS).writeAttribute("type", TYPES.get(((ExtentProvider) realizer).getShapeType())).writeEndElement();
    }

    protected void readElement(DiagramNode realizer, Node child, ParseContextCore context) throws GraphMLParseException {
        // Every other child goes to the common reader.
        if (!"Shape".equals(child.getLocalName())) {
            super.readElement(realizer, child, context);
            return;
        }
        int type = TYPES.indexOf(((Element) child).getAttribute("type"));
        // indexOf matches exactly, so case matters and any unlisted name fails.
        if (type < 0) throw new GraphMLParseException("Unknown shape type '" + ((Element) child).getAttribute("type") + "'");
        ((ExtentProvider) realizer).setShapeType((byte) type);
    }
}
