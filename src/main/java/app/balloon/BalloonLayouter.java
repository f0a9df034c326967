/*
 * Builds a set of user options for a balloon tree layout, turns them into settings on a
 * BalloonTreeLayouter, and runs it on the current diagram. createOptions builds the options and
 * takes most defaults from a new layouter. configure then reads the options back, writes them onto
 * a second new layouter through applyLayoutOptions, and re-models labels on the diagram through
 * applyLabelingOptions before runLayouter is called. Edges outside the tree go to a
 * NonTreeEdgeStage that is appended to the layouter, and its delegate router depends on the chosen
 * routing style. The option keys below are the shared link between building the options and
 * reading them back.
 */
package app.balloon;

import app.canvas.AutoEdgeLabelModel;
import app.canvas.AutoNodeLabelModel;
import app.canvas.DiagramController;
import app.canvas.DiagramNode;
import app.canvas.EdgeLabel;
import app.canvas.EdgeOwner;
import app.canvas.NodeLabel;
import app.graph.EdgeCursor;
import app.graph.NodeCursor;
import app.layout.BoundsModel;
import app.layout.BufferModel;
import polyline.routing.EdgeRouter;

/**
 * Runs a balloon tree layout, configured from an option handler.
 */
public class BalloonLayouter extends AbstractLayoutProvider {

  /**
   * Passed to the superclass constructor, and createOptions names its option set with
   * super.getName().
   */
  protected static final String LAYOUTER_NAME = "BALLOON";

  /**
   * Section, key and choice strings are used both when createOptions builds the options and when
   * applyLayoutOptions compares the chosen values by equality, so each constant must stay the same
   * on both sides.
   */
  protected static final String GENERAL_SECTION = "GENERAL";
  protected static final String ROOT_POLICY_KEY = "ROOT_NODE_POLICY";
  protected static final String DIRECTED_ROOT_OPTION = "DIRECTED_ROOT";
  protected static final String CENTER_ROOT_OPTION = "CENTER_ROOT";
  protected static final String WEIGHTED_CENTER_ROOT_OPTION = "WEIGHTED_CENTER_ROOT";

  protected static final String NON_TREE_ROUTING_KEY = "ROUTING_STYLE_FOR_NON_TREE_EDGES";
  protected static final String ORGANIC_ROUTE_OPTION = "ROUTE_ORGANIC";
  protected static final String ORTHOGONAL_ROUTE_OPTION = "ROUTE_ORTHOGONAL";
  protected static final String STRAIGHTLINE_ROUTE_OPTION = "ROUTE_STRAIGHTLINE";
  protected static final String BUNDLED_ROUTE_OPTION = "ROUTE_BUNDLED";

  protected static final String ACT_ON_SELECTION_KEY = "ACT_ON_SELECTION_ONLY";
  protected static final String PREFERRED_CHILD_WEDGE_KEY = "PREFERRED_CHILD_WEDGE";
  protected static final String PREFERRED_ROOT_WEDGE_KEY = "PREFERRED_ROOT_WEDGE";
  protected static final String MINIMAL_EDGE_LENGTH_KEY = "MINIMAL_EDGE_LENGTH";
  protected static final String COMPACTNESS_KEY = "COMPACTNESS_FACTOR";
  protected static final String ALLOW_OVERLAPS_KEY = "ALLOW_OVERLAPS";
  protected static final String FROM_SKETCH_KEY = "FROM_SKETCH";
  protected static final String INTERLEAVED_CHILDREN_KEY = "PLACE_CHILDREN_INTERLEAVED";
  protected static final String STRAIGHTEN_CHAINS_KEY = "STRAIGHTEN_CHAINS";
  protected static final String EDGE_BUNDLING_KEY = "EDGE_BUNDLING_STRENGTH";

  protected static final String LABELING_SECTION = "LABELING";
  protected static final String NODE_LABELING_STYLE_KEY = "NODE_LABELING_STYLE";
  protected static final String LABELING_STYLE_NONE = "NODE_LABELING_STYLE_NONE";
  protected static final String LABELING_STYLE_HORIZONTAL = "NODE_LABELING_STYLE_HORIZONTAL";
  protected static final String LABELING_STYLE_RAYLIKE = "NODE_LABELING_STYLE_RAYLIKE_LEAVES";
  protected static final String LABELING_STYLE_CURRENT_POSITION = "NODE_LABELING_STYLE_CONSIDER_CURRENT_POSITION";
  protected static final String INTEGRATED_LABELING_KEY = "INTEGRATED_EDGE_LABELING";

  public BalloonLayouter() {
    super(LAYOUTER_NAME);
    setFlag(true);
  }

  /**
   * The BalloonTreeLayouter made here only supplies default values, so the wedge, edge length,
   * compactness and flag options start at that layouter's own defaults.
   */
  protected OptionSet createOptions() {
    OptionSet result = new OptionSet(super.getName());
    final BalloonTreeLayouter balloonLayouter = new BalloonTreeLayouter();
    result.useSection(GENERAL_SECTION);
    // Index 0 makes DIRECTED_ROOT the default root policy.
    result.addChoice(ROOT_POLICY_KEY, new String[]{DIRECTED_ROOT_OPTION, CENTER_ROOT_OPTION, WEIGHTED_CENTER_ROOT_OPTION}, 0);
    // Index 0 makes organic routing the default style for edges outside the tree.
    final ChoiceOption edgeRoutingStyleEnum = result.addChoice(NON_TREE_ROUTING_KEY, new String[]{ORGANIC_ROUTE_OPTION, ORTHOGONAL_ROUTE_OPTION, STRAIGHTLINE_ROUTE_OPTION, BUNDLED_ROUTE_OPTION}, 0);
    // Default 0.99, kept within 0.0 to 1.0.
    NumberOption bundlingStrengthNumber = result.addDouble(EDGE_BUNDLING_KEY, 0.99, 0.0, 1.0);
    // the bundling strength only applies to bundled routing
    OptionRules dependingOnRules = new OptionRules(result);
    dependingOnRules.enableIf(dependingOnRules.whenChosen(edgeRoutingStyleEnum, BUNDLED_ROUTE_OPTION), bundlingStrengthNumber);
    result.addBool(ACT_ON_SELECTION_KEY, false);
    // The child wedge allows at most 359 degrees, while the root wedge on the next line allows the
    // full 360.
    result.addInt(PREFERRED_CHILD_WEDGE_KEY, balloonLayouter.getPreferredChildWedge(), 1, 359);
    result.addInt(PREFERRED_ROOT_WEDGE_KEY, balloonLayouter.getPreferredRootWedge(), 1, 360);
    result.addInt(MINIMAL_EDGE_LENGTH_KEY, balloonLayouter.getMinimalEdgeLength(), 10, 400);
    result.addDouble(COMPACTNESS_KEY, balloonLayouter.getCompactnessFactor(), 0.1, 0.9);
    result.addBool(ALLOW_OVERLAPS_KEY, balloonLayouter.isAllowOverlaps());
    result.addBool(FROM_SKETCH_KEY, balloonLayouter.isFromSketchMode());
    // The interleaved flag is true only when the layouter's default interleaved mode equals 1,
    // which is the same byte written back in applyLayoutOptions.
    result.addBool(INTERLEAVED_CHILDREN_KEY, balloonLayouter.getInterleavedMode() == 1);
    result.addBool(STRAIGHTEN_CHAINS_KEY, balloonLayouter.isChainStraighteningMode());
    result.useSection(LABELING_SECTION);
    result.addBool(INTEGRATED_LABELING_KEY, true);
    // Index 3 selects the consider-current-position style by default.
    result.addChoice(NODE_LABELING_STYLE_KEY, new String[]{LABELING_STYLE_NONE, LABELING_STYLE_HORIZONTAL, LABELING_STYLE_RAYLIKE, LABELING_STYLE_CURRENT_POSITION}, 3);
    return result;
  }

  /**
   * A new layouter is built on each run, so no setting carries over from an earlier run.
   */
  protected void configure() {
    BalloonTreeLayouter balloonLayouter = new BalloonTreeLayouter();
    OptionSet options = getOptions();
    applyLayoutOptions(balloonLayouter, options);
    // Labels are re-modeled on the current diagram, separate from the layouter setup, and before
    // the layouter is run.
    applyLabelingOptions(getDiagram(), options);
    runLayouter(balloonLayouter);
  }

  /**
   * Edge labels are re-modeled whenever integrated labeling is on, but node labels are re-modeled
   * only for the ray-like style; the none, horizontal and current-position styles leave node label
   * models unchanged.
   */
  private void applyLabelingOptions(DiagramController diagramController, OptionSet options) {
    if (options.getBool(INTEGRATED_LABELING_KEY)) {
      placeEdgeLabels(diagramController);
    }
    if (LABELING_STYLE_RAYLIKE.equals(options.getString(NODE_LABELING_STYLE_KEY))) {
      placeNodeLabels(diagramController);
    }
  }

  protected void applyLayoutOptions(BalloonTreeLayouter balloonLayouter, OptionSet options) {
    balloonLayouter.getLayoutSettings().setMode((byte) 8);
    // Any chosen value other than the directed or center option, including an unexpected one,
    // falls through to policy 2.
    if (options.get(ROOT_POLICY_KEY).equals(DIRECTED_ROOT_OPTION)) {
      balloonLayouter.setRootNodePolicy((byte) 0);
    } else if (options.get(ROOT_POLICY_KEY).equals(CENTER_ROOT_OPTION)) {
      balloonLayouter.setRootNodePolicy((byte) 1);
    } else {
      balloonLayouter.setRootNodePolicy((byte) 2);
    }
    balloonLayouter.setPreferredChildWedge(options.getInt(PREFERRED_CHILD_WEDGE_KEY));
    balloonLayouter.setPreferredRootWedge(options.getInt(PREFERRED_ROOT_WEDGE_KEY));
    balloonLayouter.setMinimalEdgeLength(options.getInt(MINIMAL_EDGE_LENGTH_KEY));
    balloonLayouter.setCompactnessFactor(options.getDouble(COMPACTNESS_KEY));
    balloonLayouter.setAllowOverlaps(options.getBool(ALLOW_OVERLAPS_KEY));
    balloonLayouter.setFromSketchMode(options.getBool(FROM_SKETCH_KEY));
    if (options.getBool(INTEGRATED_LABELING_KEY)) {
      balloonLayouter.setIntegratedEdgeLabeling(true);
    } else {
      balloonLayouter.setIntegratedEdgeLabeling(false);
    }
    balloonLayouter.setChainStraighteningMode(options.getBool(STRAIGHTEN_CHAINS_KEY));
    balloonLayouter.setInterleavedMode(options.getBool(INTERLEAVED_CHILDREN_KEY) ? (byte) 1 : (byte) 0);
    // Both label flags are reset first so that only the branch for the chosen style turns one on;
    // for the none style, or any string matching no branch, both stay false and no labeling policy
    // is set.
    balloonLayouter.setConsiderNodeLabels(false);
    balloonLayouter.setConsiderCurrentLabelPositions(false);
    String labelingStyle = options.getString(NODE_LABELING_STYLE_KEY);
    if (LABELING_STYLE_RAYLIKE.equals(labelingStyle)) {
      balloonLayouter.setConsiderNodeLabels(true);
      balloonLayouter.setNodeLabelingPolicy((byte) 1);
    } else if (LABELING_STYLE_CURRENT_POSITION.equals(labelingStyle)) {
      balloonLayouter.setConsiderCurrentLabelPositions(true);
    } else if (LABELING_STYLE_HORIZONTAL.equals(labelingStyle)) {
      balloonLayouter.setConsiderNodeLabels(true);
      balloonLayouter.setNodeLabelingPolicy((byte) 2);
    }
    balloonLayouter.setSelectedOnly(options.getBool(ACT_ON_SELECTION_KEY));
    // The stage is appended on every call, whatever the style; each branch below sets its delegate
    // and returns, so at most one branch runs.
    final NonTreeEdgeStage edgeRouter = new NonTreeEdgeStage();
    balloonLayouter.appendStage(edgeRouter);
    if (ORGANIC_ROUTE_OPTION.equals(options.get(NON_TREE_ROUTING_KEY))) {
      edgeRouter.setRouter(new ForceEdgeRouter());
      // The organic branch marks edges with the fixed ForceEdgeRouter.ROUTED_KEY, whereas the
      // orthogonal branch takes its key from the router's scope key.
      edgeRouter.setMarkKey(ForceEdgeRouter.ROUTED_KEY);
      return;
    }
    if (ORTHOGONAL_ROUTE_OPTION.equals(options.get(NON_TREE_ROUTING_KEY))) {
      EdgeRouter orthogonalEdgeRouter = new EdgeRouter();
      orthogonalEdgeRouter.setRerouting(true);
      // The orthogonal router is set up first, so the scope key that goes to the outer router
      // reflects this setup.
      orthogonalEdgeRouter.setScope((byte) 2);
      edgeRouter.setMarkKey(orthogonalEdgeRouter.getScopeKey());
      edgeRouter.setRouter(orthogonalEdgeRouter);
      return;
    }
    if (STRAIGHTLINE_ROUTE_OPTION.equals(options.get(NON_TREE_ROUTING_KEY))) {
      // Unlike the organic and orthogonal branches, this branch sets no mark key and uses the
      // stage's own straight-line router as the delegate.
      edgeRouter.setRouter(edgeRouter.createStraightLineRouter());
      return;
    }
    if (BUNDLED_ROUTE_OPTION.equals(options.get(NON_TREE_ROUTING_KEY))) {
      // For bundling, the outer router's own bundler is configured, and then its straight-line
      // router is used as the delegate, the same as the straight-line style.
      EdgeBundler bundledRouter = edgeRouter.getBundler();
      BundleConfig bundledRouterConfig = new BundleConfig();
      bundledRouterConfig.setBundled(true);
      bundledRouter.setConfig(bundledRouterConfig);
      // The strength comes from the option limited to 0.0 to 1.0 in createOptions, so it is 0.99
      // unless the user changed it.
      bundledRouter.setStrength(options.getDouble(EDGE_BUNDLING_KEY));
      edgeRouter.setRouter(edgeRouter.createStraightLineRouter());
    }
  }

  // gives every edge label whose model is neither freeform nor auto a new auto model
  private void placeEdgeLabels(DiagramController diagram) {
    // The cursor is checked with ok() and advanced with next() only after all labels of the
    // current edge are handled. For example, an edge with a freeform label, an auto label and one
    // other label gets a new auto model on the third label only.
    EdgeCursor eit = diagram.edges();
    while (eit.ok()) {
      EdgeOwner realizer = diagram.getRealizer(eit.edge());
      for (int i = 0; i < realizer.labelCount(); i++) {
        EdgeLabel label = realizer.getLabel(i);
        // Labels that already use one of the two accepted models keep theirs; every other label
        // gets a new auto model, with that model's own default parameter.
        if (!isEdgeLabel(label.getLabelModel())) {
          AutoEdgeLabelModel model = new AutoEdgeLabelModel();
          label.setLabelModel(model, model.getDefaultParameter());
        }
      }
      eit.next();
    }
  }

  /**
   * The test is an instanceof check, so a null model gives false and that label would also get a
   * new auto model.
   */
  private static boolean isEdgeLabel(BoundsModel model) {
    return model instanceof FreeformEdgeLabelModel || model instanceof AutoEdgeLabelModel;
  }

  // gives every node label whose model is neither freeform nor auto a new auto model
  private void placeNodeLabels(DiagramController diagram) {
    // Walks the nodes the same way placeEdgeLabels walks the edges, and is only called for the
    // ray-like node labeling style.
    NodeCursor nit = diagram.nodes();
    while (nit.ok()) {
      DiagramNode realizer = diagram.getRealizer(nit.node());
      for (int i = 0; i < realizer.labelCount(); i++) {
        NodeLabel label = realizer.getLabelAt(i);
        if (!isNodeLabel(label.getLabelModel())) {
          AutoNodeLabelModel model = new AutoNodeLabelModel();
          label.setLabelModel(model, model.getDefaultParameter());
        }
      }
      nit.next();
    }
  }

  /**
   * The test is an instanceof check, so a null model gives false, and node labels with any other
   * model class are re-modeled.
   */
  private static boolean isNodeLabel(BufferModel model) {
    return model instanceof FreeformNodeLabelModel || model instanceof AutoNodeLabelModel;
  }
}
