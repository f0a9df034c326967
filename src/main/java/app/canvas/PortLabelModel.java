package app.canvas;

/** A label model that puts a label at a port of its node; the label's model parameter is the port's key. */
public class PortLabelModel {
    /** The node's port with the key, or null. */
    static NodePort portFor(DiagramNode node, Object key) {
        return node.findPort(key);
    }
}
