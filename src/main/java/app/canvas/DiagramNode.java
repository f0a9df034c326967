package app.canvas;

import app.geom.DiagramPoint;
import app.graph.Node;
import app.graph.Polyline;

import app.geom.Box;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BiPredicate;

import app.io.VersionMismatchException;
import app.layout.LayoutItem;

/**
 * The appearance of a node of a DiagramController: its geometry (top-left corner and size),
 * colours, line style, visibility, labels and ports. It paints itself into a Graphics2D; its shape
 * is a rectangle unless a subclass gives another.
 */
public abstract class DiagramNode implements NodeAppearance, LayoutItem {
    /** Control-flow flags; they stay false. */
    public static boolean jumpGuard;
    public static boolean shortCircuit;
    public static boolean fallThrough;
    /** The font labels are drawn in; a view paints with it. */
    public static final Font LABEL_FONT = new Font(Font.DIALOG, Font.PLAIN, 12);
    /** The colour a selected node's outline is drawn in. */
    public static final Color SELECTION_COLOR = new Color(255, 102, 0);
    /**
     * A 1x1 image gives font metrics without any screen, so label sizes need no view.
     */
    private static final FontMetrics METRICS = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(LABEL_FONT);

    private Node node;
    private double x;
    private double y;
    /**
     * A new appearance is 30 by 30 at the origin.
     */
    private double width = 30;
    private double height = 30;
    private Color fillColor = new Color(255, 204, 0);
    private Color secondFillColor;
    private Color lineColor = Color.BLACK;
    private LineStyle lineStyle = LineStyle.LINE;
    private boolean transparent;
    private boolean visible = true;
    private boolean highlighted;
    private byte layer;
    private final List<NodeLabel> labels = new ArrayList<>();
    private final List<NodePort> ports = new ArrayList<>();

    protected DiagramNode() {
    }

    /** Copies the template's geometry, colours, style, labels and ports. */
    protected DiagramNode(DiagramNode template) {
        setFrame(template.getX(), template.getY(), template.getWidth(), template.getHeight());
        // The node link and the highlight are not copied; the copy starts unlinked and
        // unhighlighted.
        fillColor = template.getFillColor();
        secondFillColor = template.getSecondFillColor();
        lineColor = template.getLineColor();
        lineStyle = template.getLineStyle();
        transparent = template.isTransparent();
        visible = template.isVisible();
        layer = template.getLayer();
        for (int i = 0; i < template.labelCount(); i++) {
            // Only the text is copied; the label's model and parameter are not.
            addLabel(new NodeLabel(template.getLabelAt(i).getText()));
        }
        for (Iterator it = template.ports(); it.hasNext(); ) {
            NodePort port = (NodePort) it.next();
            // Ports are rebuilt from key and offsets, so the copy shares no port object.
            addPort(new NodePort(port.getKey(), port.getOffsetX(), port.getOffsetY()));
        }
    }

    /** A new appearance of this kind, built from the template. */
    public abstract DiagramNode createCopy(DiagramNode template);

    public DiagramNode copy() {
        // The subclass's createCopy decides the copy's kind.
        return createCopy(this);
    }

    public DiagramNode createCopy() {
        return copy();
    }

    // ---- owner

    void setNode(Node node) {
        this.node = node;
    }

    public Node getNode() {
        return node;
    }

    /** The graph of this appearance's node, or null while it has none. */
    public DiagramController getOwnerGraph() {
        // The node's graph must be a DiagramController, or the cast fails.
        return node == null ? null : (DiagramController) node.getGraph();
    }

    public NodeAppearance getAppearance() {
        return this;
    }

    // ---- colours and style

    public void setFillColor(Color color) {
        fillColor = color;
    }

    public Color getFillColor() {
        return fillColor;
    }

    public void setSecondFillColor(Color color) {
        secondFillColor = color;
    }

    public Color getSecondFillColor() {
        return secondFillColor;
    }

    public void setLineColor(Color color) {
        lineColor = color;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineStyle(LineStyle style) {
        lineStyle = style;
    }

    public LineStyle getLineStyle() {
        return lineStyle;
    }

    /** A transparent node is not filled. */
    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setLayer(byte layer) {
        this.layer = layer;
    }

    /** Sets the layer; with notify, the owner graph is told. */
    public void setLayer(byte layer, boolean notify) {
        // The old layer is read first so the change event carries both values.
        byte old = this.layer;
        this.layer = layer;
        // Without an owner graph nothing is sent, even with notify.
        if (notify && getOwnerGraph() != null) {
            getOwnerGraph().notifyChange(node, "layer", old, layer);
        }
    }

    public byte getLayer() {
        return layer;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    // ---- labels

    /** The first label, made when there is none. */
    public NodeLabel getLabel() {
        if (labels.isEmpty()) {
            // Reading the label can add one, so labelCount may go from 0 to 1 here.
            addLabel(createLabel());
        }
        return labels.get(0);
    }

    public void setLabel(NodeLabel label) {
        label.setOwner(this);
        // Replaces the first label, or adds it when there is none.
        if (labels.isEmpty()) labels.add(label);
        else labels.set(0, label);
    }

    public String getLabelText() {
        return getLabel().getText();
    }

    public void setLabelText(String text) {
        getLabel().setText(text);
    }

    public void addLabel(NodeLabel label) {
        label.setOwner(this);
        labels.add(label);
    }

    public void removeLabel(NodeLabel label) {
        labels.remove(label);
    }

    public void removeLabelAt(int index) {
        labels.remove(index);
    }

    /** A new label, not yet added. */
    public NodeLabel createLabel() {
        return new NodeLabel();
    }

    public NodeLabel getLabelAt(int index) {
        return labels.get(index);
    }

    public int labelCount() {
        return labels.size();
    }

    // ---- ports

    public void addPort(NodePort port) {
        port.setOwner(this);
        ports.add(port);
    }

    public void removePortAt(int index) {
        ports.remove(index);
    }

    public void removePort(NodePort port) {
        ports.remove(port);
    }

    public NodePort getPortAt(int index) {
        return ports.get(index);
    }

    public int portCount() {
        return ports.size();
    }

    public Iterator ports() {
        return ports.iterator();
    }

    /** Ports are placed relative to the centre, so a change of geometry needs no update. */
    protected void updatePorts() {
    }

    NodePort findPort(Object key) {
        for (NodePort port : ports) {
            // Keys compare with equals; the first match wins, so a later port with the same key is
            // never found.
            if (port.getKey().equals(key)) return port;
        }
        return null;
    }

    Object getPortKey(NodePort port) {
        return port.getKey();
    }

    // ---- geometry

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public double getCenterX() {
        // For x 10 and width 30 the centre is 25.
        return getX() + getWidth() / 2;
    }

    public double getCenterY() {
        return getY() + getHeight() / 2;
    }

    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public void setX(double x) {
        setLocation(x, getY());
    }

    public void setY(double y) {
        setLocation(getX(), y);
    }

    public void moveBy(double dx, double dy) {
        setLocation(getX() + dx, getY() + dy);
    }

    public void setCenter(double x, double y) {
        // Keeps the size: a 30-wide node centred at 50 gets x 35.
        setLocation(x - getWidth() / 2, y - getHeight() / 2);
    }

    public void setCenterX(double x) {
        setCenter(x, getCenterY());
    }

    public void setCenterY(double y) {
        setCenter(getCenterX(), y);
    }

    /** Sets the size; the top-left corner stays. */
    public void setSize(double width, double height) {
        // The centre moves with the size: widening by 10 shifts it 5 right, and the ports with it.
        this.width = width;
        this.height = height;
    }

    public void setWidth(double width) {
        setSize(width, getHeight());
    }

    public void setHeight(double height) {
        setSize(getWidth(), height);
    }

    /** Sets the top-left corner and the size. */
    public void setFrame(double x, double y, double width, double height) {
        setLocation(x, y);
        setSize(width, height);
    }

    public void setFrameRect(Rectangle2D frame) {
        setFrame(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight());
    }

    public Box getBox() {
        return new Box(getX(), getY(), getWidth(), getHeight());
    }

    /** A text's size in LABEL_FONT. */
    static Box textSize(String text) {
        // The height is the font's full line height, whatever the text.
        return new Box(0, 0, METRICS.stringWidth(text), METRICS.getHeight());
    }

    /**
     * The box the label at the index is drawn in, in LABEL_FONT: where its label model puts it, or
     * without a model one under the other, centred on the node.
     */
    public Rectangle2D getLabelBounds(int index) {
        NodeLabel label = getLabelAt(index);
        String text = label.getText();
        if (label.getLabelModel() != null) {
            // The model gets the text size at the origin and places it against this node.
            Box box = label.getLabelModel().getItemBounds(textSize(text), this, label.getModelParameter());
            return new Rectangle2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight());
        }
        // Labels stack around the centre: 3 labels of height 15 on a node centred at y 50 start at
        // 27.5, 42.5 and 57.5.
        double top = getCenterY() - labelCount() * METRICS.getHeight() / 2.0 + index * METRICS.getHeight();
        double width = METRICS.stringWidth(text);
        return new Rectangle2D.Double(getCenterX() - width / 2, top, width, METRICS.getHeight());
    }

    public Rectangle2D.Double getBoundingBox() {
        return new Rectangle2D.Double(getX(), getY(), getWidth(), getHeight());
    }

    /** The node's shape for the given frame; a rectangle here. */
    protected Shape createShape(double x, double y, double width, double height) {
        return new Rectangle2D.Double(x, y, width, height);
    }

    // ---- hit tests

    public boolean contains(double x, double y) {
        // Uses the real shape, so a non-rectangular subclass is hit only inside its outline.
        return createShape(getX(), getY(), getWidth(), getHeight()).contains(x, y);
    }

    /** Whether the rectangle between the two corners touches the node's box. */
    public boolean intersects(double x1, double y1, double x2, double y2) {
        // The corners may come in any order. A rectangle of zero width or height never intersects.
        return getBoundingBox().intersects(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** Whether the whole node lies in the box. */
    public boolean isInBox(double minX, double minY, double maxX, double maxY) {
        // A node touching the box edges counts as inside.
        return getX() >= minX && getY() >= minY && getX() + getWidth() <= maxX && getY() + getHeight() <= maxY;
    }

    /**
     * The corner handle of a highlighted node at the point: 1 top left, 2 top right, 3 bottom right,
     * 4 bottom left; 0 for none.
     */
    public byte hitHandle(double px, double py) {
        // Only highlighted nodes have handles.
        if (!isHighlighted()) return 0;
        double[][] corners = {{getX(), getY()}, {getX() + getWidth(), getY()},
                {getX() + getWidth(), getY() + getHeight()}, {getX(), getY() + getHeight()}};
        for (byte i = 0; i < corners.length; i++) {
            // A hit is within 3 units of a corner on both axes; where handles overlap on a small
            // node, the first in this order wins.
            if (Math.abs(px - corners[i][0]) <= 3 && Math.abs(py - corners[i][1]) <= 3) return (byte) (i + 1);
        }
        return 0;
    }

    /** Where the segment from an inside to an outside point crosses the node's box. */
    public boolean findBoundsIntersection(double x1, double y1, double x2, double y2, Point2D result) {
        return crossing(x1, y1, x2, y2, result, getBoundingBox()::contains);
    }

    /** Where the segment from an inside to an outside point crosses the node's outline. */
    public boolean findIntersection(double x1, double y1, double x2, double y2, Point2D result) {
        return crossing(x1, y1, x2, y2, result, this::contains);
    }

    private static boolean crossing(double x1, double y1, double x2, double y2, Point2D result,
                                    BiPredicate<Double, Double> inside) {
        // No result unless the first point is inside and the second outside; the result point is
        // then left unset.
        if (!inside.test(x1, y1) || inside.test(x2, y2)) return false;
        double in = 0, out = 1;
        // 50 halvings narrow the crossing to 2^-50 of the segment's length.
        for (int i = 0; i < 50; i++) {
            double mid = (in + out) / 2;
            if (inside.test(x1 + (x2 - x1) * mid, y1 + (y2 - y1) * mid)) in = mid; else out = mid;
        }
        // Uses the last inside point, so the result lies on or just inside the outline.
        result.setLocation(x1 + (x2 - x1) * in, y1 + (y2 - y1) * in);
        return true;
    }

    /** Adds the node's box, grown by the border on each side, to the bounds. */
    public void unionBounds(Rectangle2D bounds, byte border) {
        Rectangle2D box = getBoundingBox();
        // A border of 2 turns a 30-wide box at x 10 into a 34-wide box at x 8.
        box.setFrame(box.getX() - border, box.getY() - border, box.getWidth() + 2 * border, box.getHeight() + 2 * border);
        // An empty bounds is replaced, not joined, so a fresh zero rectangle does not pull the
        // union to the origin.
        if (bounds.isEmpty()) bounds.setFrame(box); else bounds.add(box);
    }

    public void unionBounds(Rectangle2D bounds) {
        unionBounds(bounds, (byte) 0);
    }

    /** The outline of the node's shape grown by the distance, as points. */
    public Polyline createOutline(double distance) {
        Polyline outline = new Polyline();
        Shape shape = createShape(getX() - distance, getY() - distance, getWidth() + 2 * distance, getHeight() + 2 * distance);
        double[] coords = new double[6];
        // Flatness 1 turns curves into lines within 1 unit; each segment adds its end point, a
        // closing segment none.
        for (PathIterator it = shape.getPathIterator(null, 1); !it.isDone(); it.next()) {
            if (it.currentSegment(coords) != PathIterator.SEG_CLOSE) {
                outline.add(new DiagramPoint(coords[0], coords[1]));
            }
        }
        return outline;
    }

    // ---- painting

    /** Fills the shape (unless transparent; from fill to second fill colour when there is one) and draws its outline. */
    protected void paintShape(Graphics2D g) {
        Shape shape = createShape(getX(), getY(), getWidth(), getHeight());
        // A null fill colour also skips the fill.
        if (!isTransparent() && getFillColor() != null) {
            // The gradient runs from the top-left to the bottom-right corner.
            g.setPaint(getSecondFillColor() == null ? getFillColor() : new GradientPaint((float) getX(), (float) getY(),
                    getFillColor(), (float) (getX() + getWidth()), (float) (getY() + getHeight()), getSecondFillColor()));
            g.fill(shape);
        }
        if (getLineColor() != null) {
            g.setColor(getLineColor());
            g.setStroke(getLineStyle().toStroke());
            g.draw(shape);
        }
    }

    public void paint(Graphics2D g) {
        if (isVisible()) {
            paintShape(g);
            // The selection outline goes over the shape, and ports and text over both.
            if (getOwnerGraph() != null && getOwnerGraph().isSelected(node)) paintSelection(g);
            paintPorts(g);
            paintText(g);
        }
    }

    /** Marks the node as selected: its outline, 3 wide, in the selection colour. */
    protected void paintSelection(Graphics2D g) {
        g.setColor(SELECTION_COLOR);
        g.setStroke(new BasicStroke(3));
        g.draw(createShape(getX(), getY(), getWidth(), getHeight()));
    }

    /** Paints a simpler picture: the box in the fill colour. */
    public void paintSloppy(Graphics2D g) {
        if (isVisible()) {
            // Falls back to the line colour when there is no fill colour.
            g.setColor(getFillColor() != null ? getFillColor() : getLineColor());
            g.fill(getBoundingBox());
        }
    }

    /** Paints the node in the pass of its layer. */
    public void paintLayer(Graphics2D g, byte pass) {
        // Paints only in the pass equal to its layer, so a run over all passes paints it once.
        if (pass == getLayer()) paint(g);
    }

    public void paintLayerSloppy(Graphics2D g, byte pass) {
        if (pass == getLayer()) paintSloppy(g);
    }

    /** Draws the labels in their boxes (getLabelBounds). */
    public void paintText(Graphics2D g) {
        g.setColor(Color.BLACK);
        for (int i = 0; i < labelCount(); i++) {
            Rectangle2D box = getLabelBounds(i);
            // drawString takes the baseline, so the ascent is added to the box top.
            g.drawString(getLabelAt(i).getText(), (float) box.getX(), (float) (box.getY() + METRICS.getAscent()));
        }
    }

    /** Draws each port as a small square. */
    public void paintPorts(Graphics2D g) {
        g.setColor(getLineColor() != null ? getLineColor() : Color.BLACK);
        for (NodePort port : ports) {
            // Each port is 4 by 4, centred on the node's centre plus its offset.
            g.fill(new Rectangle2D.Double(getCenterX() + port.getOffsetX() - 2, getCenterY() + port.getOffsetY() - 2, 4, 4));
        }
    }

    /** Asks the owner graph's listeners to paint the node again. */
    public void repaint() {
        if (getOwnerGraph() != null) {
            getOwnerGraph().notifyChange(node, "repaint", null, this);
        }
    }

    // ---- binary form

    public void write(ObjectOutputStream out) throws IOException {
        // Format version 0; read refuses any other.
        out.writeByte(0);
        out.writeDouble(getX());
        out.writeDouble(getY());
        out.writeDouble(getWidth());
        out.writeDouble(getHeight());
        out.writeObject(getFillColor());
        out.writeObject(getSecondFillColor());
        out.writeObject(getLineColor());
        // Only the line width is stored; read builds the style from it alone.
        out.writeFloat(getLineStyle().getWidth());
        out.writeBoolean(isTransparent());
        out.writeBoolean(isVisible());
        out.writeByte(getLayer());
        // The count comes before the texts so read knows how many follow.
        out.writeInt(labelCount());
        for (int i = 0; i < labelCount(); i++) {
            out.writeUTF(getLabelAt(i).getText());
        }
    }

    public void read(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The version comes first, so an unknown layout is refused before any field is read.
        byte version = in.readByte();
        if (version != 0) {
            throw new VersionMismatchException((byte) 0, version);
        }
        // Arguments are evaluated left to right, so x, y, width and height are read in the order
        // written.
        setFrame(in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble());
        setFillColor((Color) in.readObject());
        setSecondFillColor((Color) in.readObject());
        setLineColor((Color) in.readObject());
        setLineStyle(new LineStyle(in.readFloat()));
        setTransparent(in.readBoolean());
        setVisible(in.readBoolean());
        setLayer(in.readByte());
        // Existing labels are dropped before the stored ones are added; ports and the highlight
        // stay as they are.
        labels.clear();
        // A count of 0 or less adds no labels.
        for (int i = in.readInt(); i > 0; i--) {
            addLabel(new NodeLabel(in.readUTF()));
        }
    }
}
