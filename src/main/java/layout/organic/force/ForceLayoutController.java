package layout.organic.force;

import app.graph.Edge;
import app.graph.Node;
import app.layout.organic.Ticker;

import java.util.HashMap;
import java.util.Map;

/**
 * Lays out a graph step by step for an animation clock. getTicker() gives the animator: start
 * prepares the run, each tick runs one iteration and then the tasks handed to runOnLayout, and
 * stop writes the layout to the graph. The setters change the running layout through such tasks;
 * a removed node stays where it is and takes no part in the forces.
 */
public class ForceLayoutController implements LayoutController {
  private final ForceDirectedLayouter layouter;
  private final GraphUtil util;
  private final LayoutAnimator animator;
  private final EventDispatcher dispatcher;
  private final Map<Edge, Double> edgeLengths = new HashMap<>();

  public ForceLayoutController(ForceDirectedLayouter layouter, app.layout.LayoutGraph graph) {
    this.layouter = layouter;
    util = new GraphUtil(new ForceLayoutRunner(layouter));
    animator = new LayoutAnimator(GraphUtil.getLayouter(util), graph);
    // A removed node becomes inactive rather than leaving the graph. An original is mapped to
    // itself only when the layout knows it. A pending edge length is taken out of the map as it is
    // applied.
    dispatcher = new EventDispatcher(node -> node(node).setInactive(true),
        original -> layouter.getGraphState().getNode(original) == null ? null : original,
        edge -> layouter.getGraphState().getEdge(edge).setWidth(edgeLengths.remove(edge)));
  }

  public Ticker getTicker() {
    return animator;
  }

  private DefaultLayoutNode node(Node node) {
    return layouter.getGraphState().getNode(node);
  }

  public void runOnLayout(Runnable task) {
    GraphUtil.getLayouter(util).runOnLayout(task);
  }

  /** Makes the layouter iterate on the given state. */
  public void attachGraph(LayoutState state) {
    layouter.setCurrentGraph(state);
  }

  public void detachGraph(LayoutState state) {
    // Detaching a state that is not the current one leaves the running state untouched.
    if (layouter.currentGraph() == state) {
      layouter.setCurrentGraph(null);
    }
  }

  public boolean isRunning() {
    return GraphUtil.getLayouter(util).isRunning();
  }

  /** Whether there is nothing left to move: no run, or a run past its stop criterion. */
  public boolean isStable() {
    // A run that met its stop criterion counts as stable even before it is stopped and applied.
    return !isRunning() || layouter.isFinished();
  }

  public void setEdgeLength(Edge edge, double length) {
    // The length waits here until the queued task sets it as the edge's width, which the forces
    // read as its preferred length.
    edgeLengths.put(edge, length);
    runOnLayout(new EdgeUpdateTask(dispatcher, edge));
  }

  public void setNodeMass(Node node, double mass) {
    // Like every setter here, this is queued. It takes effect after the next tick's iteration and
    // only while a run is prepared.
    runOnLayout(() -> node(node).setMass(mass));
  }

  public void setNodeX(Node node, double x) {
    runOnLayout(() -> node(node).setX(x));
  }

  public void setNodeY(Node node, double y) {
    runOnLayout(() -> node(node).setY(y));
  }

  public void setNodeZ(Node node, double z) {
    runOnLayout(() -> node(node).setZ(z));
  }

  public void setNodeWidth(Node node, double w) {
    runOnLayout(() -> node(node).setWidth(w));
  }

  public void setNodeHeight(Node node, double h) {
    runOnLayout(() -> node(node).setHeight(h));
  }

  /**
   * Three queued tasks that run in order at the end of the same tick, so no iteration sees a
   * half-moved node.
   */
  public void setNodePosition(Node node, Vector3 v) {
    setNodeX(node, v.getX());
    setNodeY(node, v.getY());
    setNodeZ(node, v.getZ());
  }

  public void setNodeBounds(Node node, double w, double h) {
    setNodeWidth(node, w);
    setNodeHeight(node, h);
  }

  public void removeNode(Node node) {
    runOnLayout(new NodeLookupTask(dispatcher, node));
  }

  public NodeHandle createNodeHandle(DefaultLayoutGraph state, Object edge) {
    return state.getEdgeLayout((Edge) edge);
  }

  public DefaultLayoutNode createNodeProperty(DefaultLayoutGraph state, Object node) {
    return state.findNode(node);
  }
}
