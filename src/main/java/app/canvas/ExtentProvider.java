/*
 * Draws a node as a rectangle, a rounded rectangle or an ellipse, chosen by a shape code that is
 * kept with copies and saved with the node. createShape turns the code into a Java2D shape for the
 * given box. write and read add a version byte and the shape code around the base node's own data.
 */
package app.canvas;

import app.io.VersionMismatchException;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** A node appearance drawn as a shape: a rectangle, a round rectangle or an ellipse. */
public class ExtentProvider extends DiagramNode {
    /**
     * Shape codes held in shapeType; createShape draws any other value as a plain rectangle.
     */
    public static final byte RECT = 0;
    public static final byte ROUND_RECT = 1;
    public static final byte ELLIPSE = 2;

    private byte shapeType = RECT;

    public ExtentProvider() {
    }

    /** Copies the template; a shape template also gives its shape type. */
    public ExtentProvider(DiagramNode template) {
        // A template that is not an ExtentProvider leaves the shape at RECT.
        super(template);
        if (template instanceof ExtentProvider) {
            shapeType = ((ExtentProvider) template).getShapeType();
        }
    }

    public ExtentProvider(byte shapeType) {
        this.shapeType = shapeType;
    }

    public DiagramNode createCopy(DiagramNode template) {
        return new ExtentProvider(template);
    }

    public void setShapeType(byte shapeType) {
        this.shapeType = shapeType;
    }

    public byte getShapeType() {
        return shapeType;
    }

    @Override
    protected Shape createShape(double x, double y, double width, double height) {
        switch (shapeType) {
            case ROUND_RECT:
                // Each corner arc is a quarter of the shorter side, so an 80 by 40 node gets arcs
                // of 10.
                return new RoundRectangle2D.Double(x, y, width, height, Math.min(width, height) / 4, Math.min(width, height) / 4);
            case ELLIPSE:
                return new Ellipse2D.Double(x, y, width, height);
            default:
                return new Rectangle2D.Double(x, y, width, height);
        }
    }

    @Override
    public void write(ObjectOutputStream out) throws IOException {
        // The order is version byte 0, then the base node's data, then the shape code; read takes
        // them back in the same order.
        out.writeByte(0);
        super.write(out);
        out.writeByte(shapeType);
    }

    @Override
    public void read(ObjectInputStream in) throws IOException, ClassNotFoundException {
        byte version = in.readByte();
        // Any version other than 0 fails before anything else is read, so the stream is not read
        // further.
        if (version != 0) {
            throw new VersionMismatchException((byte) 0, version);
        }
        super.read(in);
        shapeType = in.readByte();
    }
}
