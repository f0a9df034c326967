package app.balloon;

import b.a.aV;
import b.a.dr;
import app.canvas.bO;
import app.canvas.gA;
import app.canvas.gQ;
import app.canvas.gq;
import app.canvas.hm;
import app.canvas.j5;
import app.canvas.k3;
import b.c.a0;
import b.c.b4;
import b.c.b6;
import b.c.bQ;
import b.c.ba;
import b.c.g.aT;

/**
 * Runs a balloon tree layout, configured from an option handler.
 */
public class BalloonLayouter extends AbstractLayoutProvider {

  protected static final String LAYOUTER_NAME = "BALLOON";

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
    c(true);
  }

  protected aV createOptions() {
    aV result = new aV(super.f());
    final aT balloonLayouter = new aT();
    result.i(GENERAL_SECTION);
    result.a(ROOT_POLICY_KEY, new String[]{DIRECTED_ROOT_OPTION, CENTER_ROOT_OPTION, WEIGHTED_CENTER_ROOT_OPTION}, 0);
    final b.a.t edgeRoutingStyleEnum = result.a(NON_TREE_ROUTING_KEY, new String[]{ORGANIC_ROUTE_OPTION, ORTHOGONAL_ROUTE_OPTION, STRAIGHTLINE_ROUTE_OPTION, BUNDLED_ROUTE_OPTION}, 0);
    // Bundling strength is offered in the range 0.0 to 1.0, with a default of 0.99; it is read
    // only when the non-tree routing style is the bundled option.
    b.a.n bundlingStrengthNumber = result.a(EDGE_BUNDLING_KEY, 0.99, 0.0, 1.0);
    // the bundling strength only applies to bundled routing
    dr dependingOnRules = new dr(result);
    dependingOnRules.a(dependingOnRules.a(edgeRoutingStyleEnum, BUNDLED_ROUTE_OPTION), bundlingStrengthNumber);
    result.a(ACT_ON_SELECTION_KEY, false);
    result.a(PREFERRED_CHILD_WEDGE_KEY, balloonLayouter.e_3(), 1, 359);
    result.a(PREFERRED_ROOT_WEDGE_KEY, balloonLayouter.a_5(), 1, 360);
    result.a(MINIMAL_EDGE_LENGTH_KEY, balloonLayouter.r(), 10, 400);
    result.a(COMPACTNESS_KEY, balloonLayouter.t(), 0.1, 0.9);
    result.a(ALLOW_OVERLAPS_KEY, balloonLayouter.q_3());
    result.a(FROM_SKETCH_KEY, balloonLayouter.i_3());
    // The interleaved flag is true only when the default aT value of v() equals 1, which is the
    // same byte written back on line 126.
    result.a(INTERLEAVED_CHILDREN_KEY, balloonLayouter.v() == 1);
    result.a(STRAIGHTEN_CHAINS_KEY, balloonLayouter.n());
    result.i(LABELING_SECTION);
    result.a(INTEGRATED_LABELING_KEY, true);
    result.a(NODE_LABELING_STYLE_KEY, new String[]{LABELING_STYLE_NONE, LABELING_STYLE_HORIZONTAL, LABELING_STYLE_RAYLIKE, LABELING_STYLE_CURRENT_POSITION}, 3);
    return result;
  }

  protected void configure() {
    aT balloonLayouter = new aT();
    aV options = b();
    applyLayoutOptions(balloonLayouter, options);
    // Labels are re-modeled on the diagram controller from d(), separate from the layouter setup,
    // and before the layouter is handed over on line 93.
    applyLabelingOptions(d(), options);
    a(balloonLayouter);
  }

  private void applyLabelingOptions(k3 diagramController, aV options) {
    if (options.b_4(INTEGRATED_LABELING_KEY)) {
      placeEdgeLabels(diagramController);
    }
    // Node labels are replaced only for the ray-like style; with the other styles the existing
    // label models stay in place.
    if (LABELING_STYLE_RAYLIKE.equals(options.k(NODE_LABELING_STYLE_KEY))) {
      placeNodeLabels(diagramController);
    }
  }

  protected void applyLayoutOptions(aT balloonLayouter, aV options) {
    ((b.c.aM) balloonLayouter.h()).a((byte) 8);
    // Any root policy other than directed or center falls through to code 2, so an unknown value
    // acts like the weighted center choice.
    if (options.a_4(ROOT_POLICY_KEY).equals(DIRECTED_ROOT_OPTION)) {
      balloonLayouter.f((byte) 0);
    } else if (options.a_4(ROOT_POLICY_KEY).equals(CENTER_ROOT_OPTION)) {
      balloonLayouter.f((byte) 1);
    } else {
      balloonLayouter.f((byte) 2);
    }
    balloonLayouter.d(options.j(PREFERRED_CHILD_WEDGE_KEY));
    balloonLayouter.b(options.j(PREFERRED_ROOT_WEDGE_KEY));
    balloonLayouter.c(options.j(MINIMAL_EDGE_LENGTH_KEY));
    // This overload takes the compactness double, so it is not the same setter as the minimal edge
    // length call just above.
    balloonLayouter.c(options.f(COMPACTNESS_KEY));
    balloonLayouter.l(options.b_4(ALLOW_OVERLAPS_KEY));
    balloonLayouter.m(options.b_4(FROM_SKETCH_KEY));
    if (options.b_4(INTEGRATED_LABELING_KEY)) {
      balloonLayouter.k(true);
    } else {
      balloonLayouter.k(false);
    }
    balloonLayouter.j(options.b_4(STRAIGHTEN_CHAINS_KEY));
    balloonLayouter.d(options.b_4(INTERLEAVED_CHILDREN_KEY) ? (byte) 1 : (byte) 0);
    // Both label flags are cleared first, so the "none" style, or any style that matches no
    // branch, leaves them off instead of keeping earlier values.
    balloonLayouter.i(false);
    balloonLayouter.h(false);
    String labelingStyle = options.k(NODE_LABELING_STYLE_KEY);
    // Ray-like sets code 1 and horizontal sets code 2 on the same setter; the current-position
    // style only turns on the other flag.
    if (LABELING_STYLE_RAYLIKE.equals(labelingStyle)) {
      balloonLayouter.i(true);
      balloonLayouter.e((byte) 1);
    } else if (LABELING_STYLE_CURRENT_POSITION.equals(labelingStyle)) {
      balloonLayouter.h(true);
    } else if (LABELING_STYLE_HORIZONTAL.equals(labelingStyle)) {
      balloonLayouter.i(true);
      balloonLayouter.e((byte) 2);
    }
    balloonLayouter.e(options.b_4(ACT_ON_SELECTION_KEY));
    final b.c.g.O edgeRouter = new b.c.g.O();
    // The router is attached before its style is set, so each branch below changes the object
    // already held by the layouter.
    balloonLayouter.g(edgeRouter);
    // Each routing branch returns once it has configured the router; when the value matches no
    // style, the router is left as it was built.
    if (ORGANIC_ROUTE_OPTION.equals(options.a_4(NON_TREE_ROUTING_KEY))) {
      edgeRouter.b(new b.c.q.z());
      edgeRouter.a(b.c.q.z.j_2);
      return;
    }
    if (ORTHOGONAL_ROUTE_OPTION.equals(options.a_4(NON_TREE_ROUTING_KEY))) {
      b.c.q.a.aL orthogonalEdgeRouter = new b.c.q.a.aL();
      orthogonalEdgeRouter.a(true);
      // The orthogonal router is set up first, so the value from d() that goes to the outer router
      // reflects this setup.
      orthogonalEdgeRouter.a((byte) 2);
      edgeRouter.a(orthogonalEdgeRouter.d());
      edgeRouter.b(orthogonalEdgeRouter);
      return;
    }
    if (STRAIGHTLINE_ROUTE_OPTION.equals(options.a_4(NON_TREE_ROUTING_KEY))) {
      edgeRouter.b(edgeRouter.e());
      return;
    }
    if (BUNDLED_ROUTE_OPTION.equals(options.a_4(NON_TREE_ROUTING_KEY))) {
      // For bundling, the outer router's own bundled component is configured, and then its
      // straight-line router from e() is used as the delegate, the same as the straight-line
      // style.
      bQ bundledRouter = edgeRouter.f();
      b.c.Q bundledRouterConfig = new b.c.Q();
      bundledRouterConfig.a(true);
      bundledRouter.a(bundledRouterConfig);
      // This is the 0.0 to 1.0 strength from the GENERAL section.
      bundledRouter.a(options.f(EDGE_BUNDLING_KEY));
      edgeRouter.b(edgeRouter.e());
    }
  }

  // gives every edge label whose model is neither b6 nor gA a new gA model
  private void placeEdgeLabels(k3 graphicsDataProvider) {
    b.e.A eit = graphicsDataProvider.r();
    while (eit.e()) {
      j5 baseDataProvider = graphicsDataProvider.a_11(eit.b_4());
      for (int i = 0; i < baseDataProvider.p(); i++) {
        gQ labelProvider = baseDataProvider.a_6(i);
        // Labels that already use one of the two accepted models keep theirs; every other label
        // gets a new gA, created with its own default parameter from a_4().
        if (!isEdgeLabel(labelProvider.a_7())) {
          gA edgeLabel = new gA();
          labelProvider.a(edgeLabel, edgeLabel.a_4());
        }
      }
      // The cursor moves only after all labels of the current edge are done; leaving out this call
      // makes the loop never end.
      eit.f();
    }
  }

  private static boolean isEdgeLabel(ba labelProvider) {
    return labelProvider instanceof b6 || labelProvider instanceof gA;
  }

  // gives every node label whose model is neither b4 nor hm a new hm model
  private void placeNodeLabels(k3 diagramController) {
    b.e.q nit = diagramController.f();
    while (nit.e()) {
      bO baseDataProvider = diagramController.b_7(nit.a_6());
      for (int i = 0; i < baseDataProvider.r(); i++) {
        gq labelProvider = baseDataProvider.d(i);
        if (!isNodeLabel(labelProvider.a_5())) {
          hm outerNodeLabel = new hm();
          labelProvider.a(outerNodeLabel, outerNodeLabel.a_4());
        }
      }
      // As with edges, the cursor moves only after every label of the node has been checked.
      nit.f();
    }
  }

  private static boolean isNodeLabel(a0 labelProvider) {
    return labelProvider instanceof b4 || labelProvider instanceof hm;
  }
}
