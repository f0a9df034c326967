/*
 * Mutable holder for one routed path: point and edge lists, end points, an index range, an x/y
 * offset and three connector arrays. The arrays start as the shared empty NONE and both points at
 * the origin; the lists stay null until assigned.
 */
package app.layout.hierarchic;

import app.layout.Connector;

import java.awt.geom.Point2D;
import java.util.List;

final class PathData
{
    private final static Connector[] NONE = new Connector[0];

    public List points;
    public List edges;

    public Point2D.Double sourcePoint;

    public Point2D.Double targetPoint;

    public int startIndex;

    public int endIndex;

    public double offsetX = 0.0d;

    public double offsetY = 0.0d;

    public Connector[] allConnectors;

    public Connector[] targetConnectors;

    public Connector[] sourceConnectors;

    PathData()
    {
        this.sourcePoint = new Point2D.Double();
        this.targetPoint = new Point2D.Double();

        this.allConnectors = NONE;
        this.targetConnectors = NONE;
        this.sourceConnectors = NONE;
    }
}
