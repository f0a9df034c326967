/*
 * Writes a node appearance as Geometry, Fill, BorderStyle and one NodeLabel per label, all in one
 * namespace, and reads them back. accepts and readRealizer both depend on getRealizerClass, which
 * is null here, so a subclass must return a class before anything is written or read. Reading
 * builds the appearance through the class's public no-argument constructor, then parseRealizer
 * hands each namespace child element to readElement. writeLabel and readElement are the hooks
 * subclasses override. colorText and parseColor are shared with ColorValueSerializer.
 */
package app.graphml.serial;

import app.canvas.DiagramNode;
import app.canvas.LineStyle;
import app.canvas.NodeLabel;
import app.io.graphml.input.GraphMLParseException;
import app.io.graphml.input.ParseContextCore;
import app.io.graphml.output.GraphMLWriteException;
import app.io.graphml.output.WriteContextCore;
import app.io.graphml.output.XmlWriter;

import java.awt.Color;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A node appearance serializer for the appearances of exactly its realizer class, in the yWorks
 * GraphML namespace: Geometry, Fill, BorderStyle and one NodeLabel element per label. Reading
 * makes a new appearance of the class and reads those elements into it.
 */
public abstract class AbstractNodeRealizerSerializer implements NodeRealizerSerializer {
    static final String NS = "http://www.yworks.com/xml/graphml";

    public String getNamespaceUri() {
        return NS;
    }

    public String getNamespacePrefix() {
        return "y";
    }

    /** The appearance class it writes; none here. */
    public Class getRealizerClass() {
        return null;
    }

    public boolean accepts(DiagramNode realizer, WriteContextCore context) {
        // The class must match exactly, so subclasses of the realizer class are refused; with the
        // null class here nothing is accepted.
        return realizer.getClass() == getRealizerClass();
    }

    public void writeRealizerAttributes(DiagramNode realizer, XmlWriter writer, WriteContextCore context) throws GraphMLWriteException {
    }

    public void writeRealizer(DiagramNode realizer, XmlWriter writer, WriteContextCore context) throws GraphMLWriteException {
        // Geometry comes first, then Fill, BorderStyle and the labels in index order; reading does
        // not depend on this order.
        writeGeometry(realizer, writer);
        writer.writeStartElement("Fill", NS).writeAttribute("transparent", realizer.isTransparent());
        if (realizer.getFillColor() != null) writer.writeAttribute("color", colorText(realizer.getFillColor()));
        if (realizer.getSecondFillColor() != null) writer.writeAttribute("color2", colorText(realizer.getSecondFillColor()));
        writer.writeEndElement();
        writer.writeStartElement("BorderStyle", NS).writeAttribute("width", realizer.getLineStyle().getWidth());
        if (realizer.getLineColor() != null) writer.writeAttribute("color", colorText(realizer.getLineColor()));
        writer.writeEndElement();
        // Each label goes through writeLabel, so a subclass override changes how every label is
        // written.
        for (int i = 0; i < realizer.labelCount(); i++) writeLabel(realizer.getLabelAt(i), writer, context);
    }

    static void writeGeometry(DiagramNode realizer, XmlWriter writer) {
        writer.writeStartElement("Geometry", NS).writeAttribute("x", realizer.getX()).writeAttribute("y", realizer.getY())
                .writeAttribute("width", realizer.getWidth()).writeAttribute("height", realizer.getHeight()).writeEndElement();
    }

    protected void writeLabel(NodeLabel label, XmlWriter writer, WriteContextCore context) throws GraphMLWriteException {
        writer.writeStartElement("NodeLabel", NS).writeText(label.getText()).writeEndElement();
    }

    public DiagramNode readRealizer(Node node, ParseContextCore context) throws GraphMLParseException {
        // Without a class there is nothing to build, so the caller gets null rather than an
        // exception.
        if (getRealizerClass() == null) return null;
        DiagramNode realizer;
        try {
            // Needs a public no-argument constructor; any reflective failure becomes a
            // GraphMLParseException naming the class.
            realizer = (DiagramNode) getRealizerClass().getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new GraphMLParseException("Can't make a " + getRealizerClass().getName() + ": " + e);
        }
        parseRealizer(realizer, node, context);
        return realizer;
    }

    /** Reads each child element in the namespace into the appearance. */
    public void parseRealizer(DiagramNode realizer, Node node, ParseContextCore context) throws GraphMLParseException {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            // Text, comments and elements of other namespaces are passed over.
            if (child.getNodeType() == Node.ELEMENT_NODE && NS.equals(child.getNamespaceURI())) readElement(realizer, child, context);
        }
    }

    /** Reads Geometry, Fill, BorderStyle and NodeLabel; other elements are left to subclasses. */
    protected void readElement(DiagramNode realizer, Node child, ParseContextCore context) throws GraphMLParseException {
        Element e = (Element) child;
        switch (e.getLocalName()) {
            case "Geometry":
                // All four attributes must be present and numeric, or number throws.
                realizer.setFrame(number(e, "x"), number(e, "y"), number(e, "width"), number(e, "height"));
                break;
            case "Fill":
                // A missing colour attribute clears that colour rather than keeping the old one; a
                // missing transparent reads as false.
                realizer.setFillColor(e.hasAttribute("color") ? parseColor(e.getAttribute("color")) : null);
                realizer.setSecondFillColor(e.hasAttribute("color2") ? parseColor(e.getAttribute("color2")) : null);
                realizer.setTransparent(Boolean.parseBoolean(e.getAttribute("transparent")));
                break;
            case "BorderStyle":
                realizer.setLineColor(e.hasAttribute("color") ? parseColor(e.getAttribute("color")) : null);
                // Unlike the colour, the line style is kept when width is absent.
                if (e.hasAttribute("width")) realizer.setLineStyle(new LineStyle((float) number(e, "width")));
                break;
            case "NodeLabel":
                realizer.addLabel(new NodeLabel(e.getTextContent()));
                break;
            default:
        }
    }

    static double number(Element element, String name) throws GraphMLParseException {
        try {
            return Double.parseDouble(element.getAttribute(name));
        } catch (NumberFormatException e) {
            // The message quotes the element and the offending attribute text.
            throw new GraphMLParseException("Invalid " + name + " of <" + element.getNodeName() + ">: '" + element.getAttribute(name) + "'");
        }
    }

    /** #RRGGBB, or #RRGGBBAA when not opaque. */
    static String colorText(Color color) {
        // For example, red 255, green 128, blue 0 gives #FF8000.
        String text = String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
        // With alpha 128 the same colour becomes #FF800080; opaque colours omit the alpha pair.
        return color.getAlpha() == 255 ? text : text + String.format("%02X", color.getAlpha());
    }

    static Color parseColor(String text) throws GraphMLParseException {
        try {
            // Parses everything after the first character as hexadecimal; a string that is not
            // hexadecimal jumps to the throw below.
            long value = Long.parseLong(text.substring(1), 16);
            if (text.startsWith("#") && text.length() == 9) {
                // Nine characters means RRGGBBAA: for #FF800080, shifting by 24, 16 and 8 and
                // masking gives red 255, green 128, blue 0, alpha 128.
                return new Color((int) (value >> 24) & 255, (int) (value >> 16) & 255, (int) (value >> 8) & 255, (int) value & 255);
            }
            // Seven characters means RRGGBB, which this Color constructor makes opaque.
            if (text.startsWith("#") && text.length() == 7) return new Color((int) value);
        } catch (RuntimeException e) {
            // not hexadecimal: refused below
        }
        // Any other length, or a missing leading #, ends up here.
        throw new GraphMLParseException("Invalid colour '" + text + "'");
    }
}
