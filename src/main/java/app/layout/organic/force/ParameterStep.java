package app.layout.organic.force;

import app.graph.NodeCursor;
import layout.organic.force.LayoutCallback;
import layout.organic.force.DefaultLayoutGraph;
import layout.organic.force.DefaultLayoutNode;
import layout.organic.force.LayoutState;

/**
 * A step of a run over its target. Under RADIUS_KEY it keeps the nodes that move within the
 * target's radius plus tolerance of the origin, pulling one that is beyond back by the weight's
 * share of its excess. SIZE_KEY (with a RadialParams target) and the modes are recorded only.
 */
public class ParameterStep implements LayoutCallback {
    public static final Object RADIUS_KEY = "app.layout.organic.force.ParameterStep.RADIUS_KEY";
    public static final Object SIZE_KEY = "app.layout.organic.force.ParameterStep.SIZE_KEY";
    public static final int MODE_LIMIT = 1;
    public static final int MODE_MARKER = 2;

    private final Object target;
    private final Object key;
    private double weight = 1;
    private int mode;

    /** The minimum and maximum are the range a user is offered for the weight. */
    public ParameterStep(Object target, Object key, double minimum, double maximum) {
        this.target = target;
        this.key = key;
    }

    public Object getTarget() {
        return target;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void apply(LayoutState state, DefaultLayoutGraph graph) {
        // Identity comparison: only the RADIUS_KEY constant itself selects this, not an equal
        // string.
        if (key != RADIUS_KEY) {
            return;
        }
        // Under RADIUS_KEY the target must be a RadiusTarget, or this cast throws.
        RadiusTarget circle = (RadiusTarget) target;
        double limit = circle.getRadius() + circle.getTolerance();
        for (NodeCursor nc = graph.getGraph().nodes(); nc.ok(); nc.next()) {
            DefaultLayoutNode node = graph.getNode(nc.node());
            double distance = Math.hypot(node.getX(), node.getY());
            // Fixed nodes stay put even outside the circle.
            if (!node.isFixed() && distance > limit) {
                // Weight 1 puts the node on the limit and 0 leaves it; e.g. limit 10, distance 20,
                // weight 0.5 gives scale 0.75, distance 15.
                double scale = (distance - weight * (distance - limit)) / distance;
                node.setX(node.getX() * scale);
                node.setY(node.getY() * scale);
            }
        }
    }
}
