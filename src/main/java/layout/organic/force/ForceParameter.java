package layout.organic.force;

/**
 * A force model weighted by a value and, over the progress of the run, by a curve. Its scope says
 * which nodes it acts on: all of them, or only members of a group.
 */
public class ForceParameter implements Force {
  public static final int SCOPE_ALL = 0;
  public static final int SCOPE_GROUP = 1;
  public static final FunctionCurve DISTANCE_CURVE = new LinearCurve();
  public static final FunctionCurve SCALE_CURVE = new LinearNegCurve();
  public static final FunctionCurve THRESHOLD_CURVE = new QuadNegCurve();
  public static final FunctionCurve BOUNDARY_CURVE = new LinearHalfFunction();

  private final Force model;
  private final int scope;
  private final double minValue;
  private final double maxValue;
  private double value = 1;
  private FunctionCurve curve;

  /** The minimum and maximum are the range a user is offered for the value. */
  public ForceParameter(Force model, int scope, double minValue, double maxValue) {
    this.model = model;
    this.scope = scope;
    this.minValue = minValue;
    this.maxValue = maxValue;
  }

  public Force getModel() {
    return model;
  }

  public double getValue() {
    return value;
  }

  public void setValue(double value) {
    this.value = value;
  }

  public FunctionCurve getCurve() {
    return curve;
  }

  public void setCurve(FunctionCurve curve) {
    this.curve = curve;
  }

  public Vector3 applyForce(LayoutNode node, LayoutState state, MutableVector3 result) {
    // A zero value skips the model entirely. Group scope acts only on nodes that have a parent.
    if (value == 0 || (scope == SCOPE_GROUP && node.getParent() == null)) {
      return result;
    }
    // Iteration 50 of 200 gives a progress of 0.25. Past the last iteration the progress stays at
    // 1.
    double progress = Math.min(1, state.getIteration() / (double) DefaultStopCriterion.MAX_ITERATIONS);
    // Without a curve the weight is just the value.
    double weight = value * (curve == null ? 1 : curve.value(progress));
    // The model adds into its own fresh buffer, so the weight scales only this force and not what
    // result already holds.
    Point3 force = new Point3(model.applyForce(node, state, new Point3()));
    force.scale(weight);
    result.add(force);
    return result;
  }
}
