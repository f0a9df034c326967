package app.canvas;

import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.NodeLayout;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The graph of a diagram: a layout graph whose nodes each have a node appearance (a DiagramNode,
 * which holds the node's geometry) and whose edges each have an edge appearance (an EdgeOwner).
 */
public class DiagramController extends LayoutGraph {
    private final Map<Node, DiagramNode> realizers = new HashMap<>();
    private final Defaults defaults = new Defaults();
    private final List<PropertyChangeListener> listeners = new ArrayList<>();

    /** The appearances new nodes get. */
    public static class Defaults {
        public DiagramNode createDefaultNode() {
            return new ExtentProvider();
        }
    }

    public Defaults getDefaults() {
        return defaults;
    }

    @Override
    public Node createNode() {
        return createNode(defaults.createDefaultNode());
    }

    /** A node whose appearance is a copy of the template. */
    public Node createNode(DiagramNode template) {
        Node node = super.createNode();
        DiagramNode realizer = template.copy();
        realizers.put(node, realizer);
        realizer.setNode(node);
        return node;
    }

    @Override
    public Edge createEdge(Node source, Node target) {
        return new LinkedEdgeRealizer(this, source, null, target, null, 0, 0, new EdgeOwner());
    }

    @Override
    public void removeNode(Node node) {
        super.removeNode(node);
        realizers.remove(node).setNode(null);
    }

    public DiagramNode getRealizer(Node node) {
        return realizers.get(node);
    }

    public DiagramNode getDiagramNode(Node node) {
        return getRealizer(node);
    }

    /** The node's geometry is its appearance's. */
    @Override
    public NodeLayout getLayout(Object node) {
        DiagramNode realizer = getRealizer((Node) node);
        return new NodeLayout() {
            public double getX() {
                return realizer.getX();
            }

            public double getY() {
                return realizer.getY();
            }

            public double getWidth() {
                return realizer.getWidth();
            }

            public double getHeight() {
                return realizer.getHeight();
            }

            public void moveTo(double x, double y) {
                realizer.setLocation(x, y);
            }

            public void resize(double width, double height) {
                realizer.setSize(width, height);
            }
        };
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        listeners.add(listener);
    }

    /** Tells the listeners that a property of the element changed; the event's source is the element. */
    public void notifyChange(Object element, String property, Object oldValue, Object newValue) {
        PropertyChangeEvent event = new PropertyChangeEvent(element, property, oldValue, newValue);
        for (PropertyChangeListener listener : new ArrayList<>(listeners)) {
            listener.propertyChange(event);
        }
    }

    /** Shows the edge appearance's state for its edge again. */
    void applyState(EdgeOwner state) {
        if (state.edge != null) {
            notifyChange(state.edge, "realizer", null, state);
        }
    }
}
