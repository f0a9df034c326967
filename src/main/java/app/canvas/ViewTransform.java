package app.canvas;

import app.graph.Node;
import app.layout.GraphBounds;

import javax.swing.JComponent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A view on a diagram: a component showing the world from its view point (the world point at its
 * top-left) at its zoom, so toWorldX(px) = viewX + px / zoom. It draws edges as lines through
 * their bends, then nodes (below the sloppy threshold their sloppy pictures, with SLOPPY_KEY set),
 * then its drawables (the hover highlight among them). Mouse events go to its tool; the wheel
 * zooms. It fires "Zoom", "ViewPoint", "Bounds", and "Graph2D" when its diagram is set.
 */
public class ViewTransform extends JComponent implements OrderedRenderer, GraphObserver {
    /** The rendering hint key for sloppy painting; there may be only this one. */
    static final SloppyRectKey SLOPPY_KEY = new SloppyRectKey();
    /**
     * Number of frames in an animated zoom.
     */
    private static final int ANIMATION_STEPS = 10;

    private DiagramController diagram;
    private double zoom = 1;
    private double viewX;
    private double viewY;
    /**
     * At any zoom below 0.3, nodes are painted sloppily.
     */
    private double sloppyThreshold = 0.3;
    private final List<Object> drawables = new ArrayList<>();
    /**
     * A single listener instance, so detach removes the same one that attach added.
     */
    private final PropertyChangeListener repainter = e -> repaint();
    private MouseHandler tool;

    public ViewTransform(DiagramController diagram) {
        // Added before setDiagram, so the first "Graph2D" event is heard as well.
        addPropertyChangeListener(new GraphChangeListener(this));
        setDiagram(diagram);
        MouseAdapter toTool = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                toTool(e);
            }

            public void mouseReleased(MouseEvent e) {
                toTool(e);
            }

            public void mouseClicked(MouseEvent e) {
                toTool(e);
            }

            public void mouseDragged(MouseEvent e) {
                toTool(e);
            }

            public void mouseMoved(MouseEvent e) {
                toTool(e);
            }
        };
        addMouseListener(toTool);
        addMouseMotionListener(toTool);
        // Wheel input zooms this view and repaints this component.
        addMouseWheelListener(new WheelForwarder(new CanvasMouseHandler(new RepaintingDelegate(new RepaintHost(this, this)))));
        new GraphView(this);
    }

    private void toTool(MouseEvent e) {
        // Without a tool, mouse events are dropped.
        if (tool != null) tool.handleMouseEvent(e);
    }

    /** Sets the tool that takes the mouse events, and its cursor. */
    public void setTool(BaseTool tool) {
        this.tool = tool;
        // tool must not be null, because its cursor is read at once.
        setCursor(tool.getCursor());
    }

    // ---- diagram

    public DiagramController getDiagram() {
        // getDiagram, getGraph and getRootGraph all return the same diagram.
        return diagram;
    }

    public DiagramController getGraph() {
        return diagram;
    }

    public DiagramController getRootGraph() {
        return diagram;
    }

    public void setDiagram(DiagramController diagram) {
        DiagramController old = this.diagram;
        this.diagram = diagram;
        // firePropertyChange sends nothing when the old and new diagrams are equal and non-null.
        firePropertyChange("Graph2D", old, diagram);
    }

    public void attach(DiagramController graph) {
        // A null diagram is ignored here, but detach needs a non-null one.
        if (graph != null) graph.addPropertyChangeListener(repainter);
    }

    public void detach(DiagramController graph) {
        graph.removePropertyChangeListener(repainter);
    }

    public void refresh() {
        repaint();
    }

    public void updateView() {
        repaint();
    }

    public ViewTransform getViewTransform() {
        return this;
    }

    public JComponent getCanvas() {
        return this;
    }

    // ---- zoom and view point

    public double getZoom() {
        return zoom;
    }

    public void setZoom(double zoom) {
        double old = this.zoom;
        this.zoom = zoom;
        // Fires before the repaint; setting an unchanged zoom fires nothing.
        firePropertyChange("Zoom", old, zoom);
        repaint();
    }

    public Point2D getViewPoint() {
        return new Point2D.Double(viewX, viewY);
    }

    public void setViewPoint(double x, double y) {
        Point2D old = getViewPoint();
        viewX = x;
        viewY = y;
        // New points are compared by value, so an unchanged view point fires nothing.
        firePropertyChange("ViewPoint", old, getViewPoint());
        repaint();
    }

    /** The world point at the middle of the view. */
    public Point2D getCenter() {
        // A view 800 wide at zoom 2 with viewX 100 gives 100 + 800 / 2 / 2 = 300.
        return new Point2D.Double(viewX + getWidth() / 2.0 / zoom, viewY + getHeight() / 2.0 / zoom);
    }

    public void setCenter(double x, double y) {
        // The inverse of getCenter, so setCenter with the current centre leaves the view
        // unchanged.
        setViewPoint(x - getWidth() / 2.0 / zoom, y - getHeight() / 2.0 / zoom);
    }

    public double toWorldX(int px) {
        // px 40 at zoom 2 with viewX 100 gives 120.
        return viewX + px / zoom;
    }

    public double toWorldY(int py) {
        return viewY + py / zoom;
    }

    /**
     * Shows the zoom and view point given; animated, through LerpValue steps that fire no events,
     * else at once.
     */
    public void zoomTo(double newZoom, Point2D viewPoint, boolean animate) {
        // Fires "Zoom" and then "ViewPoint", with a repaint after each.
        if (!animate) {
            setZoom(newZoom);
            setViewPoint(viewPoint.getX(), viewPoint.getY());
            return;
        }
        // Each value runs from the current state to its target.
        Interpolable[] values = {new LerpValue(zoom, newZoom), new LerpValue(viewX, viewPoint.getX()), new LerpValue(viewY, viewPoint.getY())};
        for (int step = 1; step <= ANIMATION_STEPS; step++) {
            // t goes 0.1, 0.2, up to 1.0, so the last step sets t to 1.
            for (Interpolable value : values) value.setT(step / (double) ANIMATION_STEPS);
            // The fields are written directly, so listeners never hear of the animated change, not
            // even its final values.
            zoom = values[0].interpolate();
            viewX = values[1].interpolate();
            viewY = values[2].interpolate();
            // Painted synchronously on every step, because repaint requests could be merged into a
            // single frame.
            paintImmediately(0, 0, getWidth(), getHeight());
        }
    }

    /** Zooms so that the nodes fill the view, their box's middle at the view's middle. */
    public void fitContent(boolean animate) {
        Rectangle2D content = GraphBounds.compute(diagram, diagram.nodes());
        // isEmpty is true for a width or height of zero or less; returning here also avoids
        // dividing by zero.
        if (content.isEmpty() || getWidth() == 0 || getHeight() == 0) return;
        // The smaller ratio makes both sides fit: an 800x600 view on 400x100 content gives min(2,
        // 6) = 2.
        double fit = Math.min(getWidth() / content.getWidth(), getHeight() / content.getHeight());
        // This view point puts the content's centre at the view's centre at the new zoom.
        zoomTo(fit, new Point2D.Double(content.getCenterX() - getWidth() / 2.0 / fit, content.getCenterY() - getHeight() / 2.0 / fit), animate);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        // Unchanged bounds fire no "Bounds" event.
        Rectangle old = getBounds();
        super.setBounds(x, y, width, height);
        firePropertyChange("Bounds", old, getBounds());
    }

    // ---- drawing

    public Object getDrawer() {
        return this;
    }

    public double getSloppyThreshold() {
        return sloppyThreshold;
    }

    public ElementOrder getDetailOrder() {
        return new DefaultElementOrder();
    }

    /** Below the threshold labels are not painted, so none is hit either. */
    public ElementOrder getSloppyOrder() {
        // Clears mask bit 16 (labels) and leaves the other kinds as asked.
        return (graph, mask) -> new DefaultElementOrder().elements(graph, mask & ~16);
    }

    public void addDrawable(Object drawable) {
        drawables.add(drawable);
        repaint();
    }

    public void removeDrawable(Object drawable) {
        drawables.remove(drawable);
        repaint();
    }

    List<Object> getDrawables() {
        return drawables;
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics.create();
        g.setColor(Color.WHITE);
        // Fills the whole component in screen units, before the zoom transform is applied.
        g.fillRect(0, 0, getWidth(), getHeight());
        // Scale, then translate: a world x maps to (x - viewX) * zoom, the inverse of toWorldX.
        g.scale(zoom, zoom);
        g.translate(-viewX, -viewY);
        g.setFont(DiagramNode.LABEL_FONT);
        boolean sloppy = zoom < sloppyThreshold;
        // The hint is set only on the copy, which is disposed at the end.
        if (sloppy) g.setRenderingHint(SLOPPY_KEY, SloppyRectMode.ON);
        // Edges are drawn first, so nodes are painted over them.
        diagram.drawEdges(g);
        // Mask 1 yields nodes only.
        for (Iterator<?> it = new DefaultElementOrder(true).elements(diagram, 1); it.hasNext(); ) {
            DiagramNode node = diagram.getRealizer((Node) it.next());
            if (sloppy) node.paintSloppy(g); else node.paint(g);
        }
        // Iterates over a copy so the list can change while painting; only PreviewLayer drawables
        // are painted.
        for (Object drawable : new ArrayList<>(drawables)) {
            if (drawable instanceof PreviewLayer) ((PreviewLayer) drawable).paint(g);
        }
        g.dispose();
    }
}
