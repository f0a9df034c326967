package app.canvas;

import app.geom.DiagramPoint;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.GraphEvent;
import app.graph.GraphListener;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.LayoutGraph;
import app.layout.NodeLayout;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The graph of a diagram: a layout graph whose nodes each have a node appearance (a DiagramNode,
 * which holds the node's geometry) and whose edges each have an edge appearance (an EdgeOwner).
 */
public class DiagramController extends LayoutGraph {
    /**
     * Every node made or set here has an entry; it goes when the node is removed.
     */
    private final Map<Node, DiagramNode> realizers = new HashMap<>();
    private final Defaults defaults = new Defaults();
    private final List<PropertyChangeListener> listeners = new ArrayList<>();
    /**
     * Insertion order, so selectedNodes lists nodes in the order they were selected.
     */
    private final Set<Node> selection = new LinkedHashSet<>();
    private final List<GraphListener> graphListeners = new ArrayList<>();
    /**
     * Depth of open update brackets; refreshViews notifies only at zero.
     */
    private int updates;

    /** Draws a target (see getPainterFor). */
    public interface Drawable {
        void draw(Graphics2D g);
    }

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
        // The default appearance is copied in turn, so no node holds it directly.
        return createNode(defaults.createDefaultNode());
    }

    /** A node whose appearance is a copy of the template. */
    public Node createNode(DiagramNode template) {
        Node node = super.createNode();
        // The template is copied, so one template can serve many nodes.
        DiagramNode realizer = template.copy();
        realizers.put(node, realizer);
        // Links the appearance back, so its getOwnerGraph finds this graph.
        realizer.setNode(node);
        return node;
    }

    /** Gives the node the appearance itself, labels and all, in place of its own. */
    public void setRealizer(Node node, DiagramNode realizer) {
        DiagramNode old = realizers.put(node, realizer);
        // The replaced appearance is unlinked and no longer reports to this graph.
        if (old != null) old.setNode(null);
        realizer.setNode(node);
    }

    @Override
    public Edge createEdge(Node source, Node target) {
        // The edge object holds its own appearance; getRealizer(Edge) reads it back.
        return new LinkedEdgeRealizer(this, source, null, target, null, 0, 0, new EdgeOwner());
    }

    @Override
    public void removeNode(Node node) {
        // Deselects first, so listeners hear it while the node is still in the graph.
        setSelected(node, false);
        super.removeNode(node);
        // Every node here has an appearance, which remove hands back so it can be unlinked.
        realizers.remove(node).setNode(null);
    }

    public DiagramNode getRealizer(Node node) {
        return realizers.get(node);
    }

    /** The edge's appearance. */
    public EdgeOwner getRealizer(Edge edge) {
        // Edges must come from createEdge here; any other edge fails the cast.
        return ((LinkedEdgeRealizer) edge).owner;
    }

    public DiagramNode getDiagramNode(Node node) {
        return getRealizer(node);
    }

    /** The node's geometry is its appearance's. */
    @Override
    public NodeLayout getLayout(Object node) {
        // The layout reads and writes the appearance directly, so a layout move changes the drawn
        // node at once.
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

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        listeners.remove(listener);
    }

    public void addGraphListener(GraphListener listener) {
        graphListeners.add(listener);
    }

    /** Removes every node and edge; graph listeners hear an event of type 5. */
    public void clear() {
        // Copies the nodes first, so no removal happens during the walk.
        for (Node node : new NodeList(nodes()).toArray()) removeNode(node);
        // Sent once, after every node is gone.
        for (GraphListener listener : new ArrayList<>(graphListeners)) listener.onGraphEvent(new GraphEvent(5, this));
    }

    /** Starts a bracket of changes; views refresh only when the last bracket ends. */
    public void beginUpdate() {
        updates++;
    }

    public void endUpdate() {
        // Closing a bracket does not refresh by itself; call refreshViews afterwards.
        updates--;
    }

    /** Asks the views to show the graph again, unless a bracket of changes is open. */
    public void refreshViews() {
        if (updates == 0) notifyChange(this, "refresh", null, null);
    }

    public void updateViews() {
        refreshViews();
    }

    // ---- selection

    public boolean isSelected(Node node) {
        return selection.contains(node);
    }

    public void setSelected(Node node, boolean selected) {
        // Only a real change notifies: adding a selected node or removing an unselected one
        // returns false.
        if (selected ? selection.add(node) : selection.remove(node)) {
            // The old value is the opposite of the new one, since the state just flipped.
            notifyChange(node, "selected", !selected, selected);
        }
    }

    public void unselectAll() {
        // Walks a copy, since setSelected removes from the set.
        for (Node node : new ArrayList<>(selection)) setSelected(node, false);
    }

    /** The selected nodes, as they are now. */
    public NodeCursor selectedNodes() {
        // A snapshot: later selection changes do not show in the cursor.
        return new NodeCursor(selection.toArray());
    }

    // ---- drawing

    /** What this graph draws: itself. */
    public Object getDrawTarget() {
        return this;
    }

    /** Draws the target graph as a view does: edges as lines through their bends, then the nodes in paint order (members over groups). */
    public Drawable getPainterFor(Object target) {
        DiagramController graph = (DiagramController) target;
        return g -> {
            // Edges first, so nodes paint over them.
            graph.drawEdges(g);
            // Mask 1 lacks the 2 bit, so only nodes come; forward order paints groups before their
            // members.
            for (Iterator<?> it = new DefaultElementOrder(true).elements(graph, 1); it.hasNext(); ) {
                graph.getRealizer((Node) it.next()).paint(g);
            }
        };
    }

    /** Draws the edges as black lines through their bends, and their labels. */
    void drawEdges(Graphics2D g) {
        g.setColor(Color.BLACK);
        for (EdgeCursor ec = edges(); ec.ok(); ec.next()) {
            Path2D.Double line = new Path2D.Double();
            DiagramPoint s = getSourcePoint(ec.edge());
            line.moveTo(s.x, s.y);
            for (Object bend : getBends(ec.edge())) line.lineTo(((DiagramPoint) bend).x, ((DiagramPoint) bend).y);
            DiagramPoint t = getTargetPoint(ec.edge());
            line.lineTo(t.x, t.y);
            g.draw(line);
            EdgeOwner owner = getRealizer(ec.edge());
            // An edge without an appearance draws no labels.
            for (int i = 0; owner != null && i < owner.labelCount(); i++) {
                Rectangle2D box = owner.getLabel(i).getBounds();
                // drawString takes the baseline, so the ascent is added to the box top.
                g.drawString(owner.getLabel(i).getText(), (float) box.getX(), (float) (box.getY() + g.getFontMetrics().getAscent()));
            }
        }
    }

    /** Tells the listeners that a property of the element changed; the event's source is the element. */
    public void notifyChange(Object element, String property, Object oldValue, Object newValue) {
        PropertyChangeEvent event = new PropertyChangeEvent(element, property, oldValue, newValue);
        // Walks a copy, so a listener may remove itself during the call.
        for (PropertyChangeListener listener : new ArrayList<>(listeners)) {
            listener.propertyChange(event);
        }
    }

    /** Shows the edge appearance's state for its edge again. */
    void applyState(EdgeOwner state) {
        // An appearance not on an edge sends nothing.
        if (state.edge != null) {
            notifyChange(state.edge, "realizer", null, state);
        }
    }
}
