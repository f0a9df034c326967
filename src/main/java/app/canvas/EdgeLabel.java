/*
 * Works out where an edge's text label sits. getBounds measures the text, builds a path from the
 * owning edge's current source point, bends and target point, and places the text box with the
 * label model and its parameter. Without a model, the box is centred on the middle of the path.
 */
package app.canvas;

import app.geom.Box;
import app.geom.DiagramPoint;
import app.layout.BoundsModel;
import app.layout.LayoutContext;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/** A text label of an edge; its label model and parameter place it along the edge's path. */
public class EdgeLabel {
    private final String text;
    /**
     * Set by EdgeOwner.addLabel; getPath and getBounds reach the edge and its graph through it.
     */
    EdgeOwner owner;
    private BoundsModel labelModel;
    private Object modelParameter;

    public EdgeLabel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public BoundsModel getLabelModel() {
        return labelModel;
    }

    public Object getModelParameter() {
        return modelParameter;
    }

    public void setLabelModel(BoundsModel model, Object parameter) {
        labelModel = model;
        modelParameter = parameter;
    }

    /** The edge's path: source point, bends, target point. */
    LayoutContext getPath() {
        // The graph is looked up once, when getPath is called, and not again on each read of the
        // path.
        DiagramController graph = owner.getGraph();
        // The returned path builds a fresh list on each read, so later moves of the end points or
        // bends show up without calling getPath again.
        return () -> {
            List<DiagramPoint> points = new ArrayList<>();
            points.add(graph.getSourcePoint(owner.edge));
            for (Object bend : graph.getBends(owner.edge)) points.add((DiagramPoint) bend);
            points.add(graph.getTargetPoint(owner.edge));
            return points;
        };
    }

    /** Where its model puts it; centred on the path's middle without a model. */
    public Rectangle2D getBounds() {
        Box size = DiagramNode.textSize(text);
        LayoutContext path = getPath();
        Box box;
        if (labelModel == null) {
            // Without a model, the box is centred at the point halfway along the path: a 40 by 12
            // text with middle (100, 50) gives the box (80, 44, 40, 12).
            DiagramPoint middle = AutoEdgeLabelModel.pointAt(path.getPath(), 0.5);
            box = new Box(middle.x - size.getWidth() / 2, middle.y - size.getHeight() / 2, size.getWidth(), size.getHeight());
        } else {
            DiagramController graph = owner.getGraph();
            // The model also gets the layouts of the edge's source and target nodes, so it can
            // place the label against the end nodes.
            box = labelModel.getBounds(size, path, graph.getLayout(owner.edge.source()), graph.getLayout(owner.edge.target()), modelParameter);
        }
        return new Rectangle2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight());
    }
}
