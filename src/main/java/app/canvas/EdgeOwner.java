package app.canvas;

import app.graph.Edge;

import java.util.ArrayList;
import java.util.List;

/** The appearance of an edge of a DiagramController: attached to its edge while the edge lives. */
public class EdgeOwner {
    Edge edge;
    private boolean active = true;
    private final List<EdgeLabel> labels = new ArrayList<>();

    void attach(Edge edge) {
        this.edge = edge;
    }

    /** A copy, labels and all, that is not attached to any edge. */
    EdgeOwner duplicate() {
        EdgeOwner copy = new EdgeOwner();
        // The copy keeps the active flag; its edge stays null until attach is called.
        copy.active = active;
        for (EdgeLabel label : labels) {
            // Each label gets a fresh twin so that its owner is the copy; the model and parameter
            // objects are shared, not copied.
            EdgeLabel twin = new EdgeLabel(label.getText());
            twin.setLabelModel(label.getLabelModel(), label.getModelParameter());
            copy.addLabel(twin);
        }
        return copy;
    }

    void edgeReleased() {
        edge = null;
    }

    public void addLabel(EdgeLabel label) {
        // A label belongs to the owner it was last added to.
        label.owner = this;
        labels.add(label);
    }

    public int labelCount() {
        return labels.size();
    }

    public EdgeLabel getLabel(int index) {
        return labels.get(index);
    }

    public DiagramController getGraph() {
        // Null while no edge is attached.
        return edge == null ? null : (DiagramController) edge.getGraph();
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** The state the graph shows for the edge: this appearance as it is now. */
    EdgeOwner currentState() {
        return this;
    }
}
