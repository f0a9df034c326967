/*
 * Drives a force-directed layout in three phases, which layout calls in order. prepareLayout
 * notifies listeners and swaps any edge-length data on the graph for a FallbackMap. It then builds
 * the DefaultLayoutGraph and the LayoutState, runs the pre-steps, hands forces, stepper and
 * positioner to the post-processor, and runs the after-steps. runIterations repeats rounds until
 * the stop criterion or a ConvergenceTest ends them; each round sets the iteration and
 * temperature, lets the post-processor visit the state and runs the step runners. finishLayout
 * runs the initial steps, releases both graph objects, notifies listeners and restores the
 * original edge-length data.
 */
package layout.organic.force;

import graph.algo.ConvergenceTest;
import app.graph.DataSource;
import app.graph.GraphData;
import app.layout.AbstractLayouter;
import graph.layout.GraphChecks;
import graph.layout.data.NodeDataKeys;
import graph.layout.organic.LayoutKeys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ForceDirectedLayouter extends AbstractLayouter {
  /**
   * Holds the graph's original EDGE_LENGTHS data during a run. It is null when the graph has none,
   * and then nothing is swapped or restored.
   */
  private DataSource edgeLengths;

  /**
   * Key to be specified for edge length data.
   */
  public static final Object LENGTH_KEY;

  public static final double DEFAULT_DISTANCE = 50.0D;
  public static final double DEFAULT_SPRING_LENGTH = 50.0D;
  /**
   * Notified with the input graph at the start of initGraph and at the end of finishLayout.
   */
  private List layoutListeners;
  /**
   * Run once in prepareLayout, before the post-processor is configured. The constructor adds
   * EdgeWidthDefaults here.
   */
  private List preSteps;
  private List forces;
  private MagnitudeProvider stepper;
  private ForceDamper positioner;
  private StopCriterion stopCriterion;
  private ForceVisitor postProcessor;
  /**
   * Run once in prepareLayout, after the post-processor is configured.
   */
  private List afterSteps;
  /**
   * Run once at the start of finishLayout, while graphState is still available.
   */
  private List initialSteps;
  /**
   * Run on every iteration, after the post-processor has visited the state.
   */
  private List stepRunners;
  private boolean initialPlacementFlag;
  /**
   * Null until prepareLayout. After finishLayout it still refers to the released state.
   */
  protected LayoutState workingGraph;
  private DefaultLayoutGraph graphState;
  private double defaultEdgeLength;
  private double nodeDistance;
  /**
   * True from the start of runIterations to the end of finishLayout. prepareLayout alone does not
   * set it.
   */
  private boolean running;
  private List listeners;
  private boolean autoFit;
  private boolean adaptive;

  public ForceDirectedLayouter() {
    this(true);
  }

  public boolean isAdaptive() {
    return this.adaptive;
  }

  public void setAdaptive(boolean adaptive) {
    this.adaptive = adaptive;
  }

  public boolean isAutoFit() {
    return this.autoFit;
  }

  public void setAutoFit(boolean autoFit) {
    this.autoFit = autoFit;
  }

  /**
   * Components are set before the pre-step and default steps are added. addDefaultSteps calls a
   * configurator's configure on this layouter at once, so the configurator sees the defaults set
   * above.
   */
  public ForceDirectedLayouter(boolean installDefaultComponents) {
    super();
    boolean flag = Flags.enabled;
    this.layoutListeners = new ArrayList();
    this.preSteps = new ArrayList();
    this.forces = new ArrayList();
    this.stepper = new ForceStepper();
    this.positioner = new NodeDamper();
    this.stopCriterion = new DefaultStopCriterion();
    this.postProcessor = new LayoutRunner(false);
    this.afterSteps = new ArrayList();
    this.initialSteps = new ArrayList();
    this.stepRunners = new ArrayList();
    this.initialPlacementFlag = true;
    this.defaultEdgeLength = DEFAULT_SPRING_LENGTH;
    this.nodeDistance = DEFAULT_DISTANCE;
    this.listeners = new ArrayList();
    this.autoFit = true;
    this.setPreprocessing(false);
    this.setPostprocessing(true);
    if(installDefaultComponents) {
      this.addDefaultForces();
    }

    this.addPreStep(new EdgeWidthDefaults(this));
    this.addDefaultSteps();
    if(GraphData.counter != 0) {
      Flags.enabled = !flag;
    }
  }

  protected void addDefaultForces() {
    this.addForce(new Flags());
  }

  protected void addDefaultSteps() {
    this.addListener(new GroupingStyleConfigurator());
  }

  /**
   * configure runs before the configurator is stored, so it acts on the layouter's settings at
   * registration time. Later setting changes do not run it again.
   */
  public void addListener(GraphConfigurator configurator) {
    configurator.configure(this);
    this.listeners.add(configurator);
  }

  public List getListeners() {
    return Collections.unmodifiableList(this.listeners);
  }

  public boolean canLayout(GraphData graph) {
    return this.hasNodes(graph);
  }

  public boolean hasNodes(GraphData graph) {
    return graph.getNodeCount() != 0;
  }

  /**
   * Counting starts at 0, and the returned iteration count is dropped.
   */
  public void layout(GraphData graph) {
    this.prepareLayout(graph);
    this.runIterations(0);
    this.finishLayout(graph);
  }

  /**
   * Order matters: createWorkingGraph reads graphState, and the pre-steps, post-processor setup
   * and after-steps all receive both objects. Both must therefore exist first.
   */
  protected void prepareLayout(GraphData graph) {
    this.initGraph(graph);
    this.graphState = this.createGraphState(graph);
    this.workingGraph = this.createWorkingGraph();
    this.runPreSteps();
    this.configureScheduler();
    this.runPostSteps();
  }

  /**
   * Returns startIterationCount plus the number of rounds run. With a start of 0 and a stop
   * criterion that ends after three rounds, it returns 3. The convergence test is built once per
   * call from the underlying graph.
   */
  protected int runIterations(int startIterationCount) {
    boolean flag = Flags.enabled;
    this.running = true;
    int iterationCount = startIterationCount;
    ConvergenceTest cvg = ConvergenceTest.of(this.graphState.getGraph());

    while(!this.isFinished()) {
      boolean converged = cvg.isDone();
      if (flag) {
        return converged ? 1 : 0;
      }

      if (converged) {
        break;
      }

      // The iteration number and temperature are refreshed before the post-processor visits the
      // state for this round.
      this.setIteration(iterationCount);
      this.postProcessor.visitState(this.workingGraph);
      this.runStepListeners();
      this.onIterationEnd();
      ++iterationCount;
      if (flag) {
        break;
      }
    }

    return iterationCount;
  }

  /**
   * releaseGraphState must come before releaseWorkingGraph, because the latter sets graphState to
   * null. The initial steps run first because they are handed graphState.
   */
  protected void finishLayout(GraphData graph) {
    this.runInitialSteps();
    this.releaseGraphState();
    this.releaseWorkingGraph(graph);
    this.workingGraph.release();
    this.notifyAfterLayout(graph);
    // Puts back the data that initGraph replaced with a FallbackMap.
    if(this.edgeLengths != null) {
      graph.setData(NodeDataKeys.EDGE_LENGTHS, this.edgeLengths);
    }

    this.running = false;
  }

  protected void releaseWorkingGraph(GraphData graph) {
    this.graphState.release(graph);
    this.graphState = null;
  }

  protected void setIteration(int iteration) {
    this.workingGraph.setIteration(iteration);
    // The stop criterion computes the temperature from the state after its iteration number has
    // been updated.
    this.workingGraph.setTemperature(this.stopCriterion.computeTemperature(this.workingGraph));
  }

  /**
   * Empty hook for subclasses, called at the end of each round before the count increments.
   */
  protected void onIterationEnd() {
  }

  private void runStepListeners() {
    boolean flag = Flags.enabled;

    for(int i = 0; i < this.stepRunners.size(); ++i) {
      LayoutCallback stepRunner = (LayoutCallback)this.stepRunners.get(i);
      stepRunner.apply(this.workingGraph, this.graphState);
      if(flag) break;
    }

  }

  private void runInitialSteps() {
    boolean flag = Flags.enabled;

    for(int i = 0; i < this.initialSteps.size(); ++i) {
      LayoutCallback initialStep = (LayoutCallback)this.initialSteps.get(i);
      initialStep.apply(this.workingGraph, this.graphState);
      if(flag) break;
    }

  }

  private void runPostSteps() {
    boolean flag = Flags.enabled;

    for(int i = 0; i < this.afterSteps.size(); ++i) {
      LayoutCallback afterStep = (LayoutCallback)this.afterSteps.get(i);
      afterStep.apply(this.workingGraph, this.graphState);
      if(flag) break;
    }

  }

  protected boolean isFinished() {
    return this.stopCriterion.shouldStop(this.workingGraph);
  }

  /**
   * The post-processor receives the live forces list along with the current stepper and
   * positioner.
   */
  protected void configureScheduler() {
    this.postProcessor.visitNodes(this.forces);
    this.postProcessor.visitStep(this.stepper);
    this.postProcessor.visitRegion(this.positioner);
    this.postProcessor.apply();
  }

  /**
   * Listeners hear about the graph before its data is touched. The FallbackMap is installed only
   * when edge-length data exists, and validation runs only when autoFit is set.
   */
  protected void initGraph(GraphData graph) {
    this.notifyBeforeLayout(graph);
    this.edgeLengths = graph.getData(NodeDataKeys.EDGE_LENGTHS);
    if(this.edgeLengths != null) {
      graph.setData(NodeDataKeys.EDGE_LENGTHS, new FallbackMap(this));
    }

    if(this.autoFit) {
      GraphChecks.validate(graph);
    }

  }

  public LayoutState getCurrentGraph() {
    return this.workingGraph;
  }

  LayoutState currentGraph() {
    return this.workingGraph;
  }

  void setCurrentGraph(LayoutState currentGraph) {
    this.workingGraph = currentGraph;
  }

  protected void releaseGraphState() {
    this.graphState.release();
  }

  /**
   * Override point for a different DefaultLayoutGraph; prepareLayout stores the result in
   * graphState.
   */
  public DefaultLayoutGraph createGraphState(GraphData graph) {
    return new DefaultLayoutGraph(graph);
  }

  protected void runPreSteps() {
    boolean flag = Flags.enabled;

    for(int i = 0; i < this.preSteps.size(); ++i) {
      LayoutCallback preStep = (LayoutCallback)this.preSteps.get(i);
      preStep.apply(this.workingGraph, this.graphState);
      if(flag) break;
    }

  }

  protected void notifyBeforeLayout(GraphData graph) {
    boolean flag = Flags.enabled;

    for(int i = 0; i < this.layoutListeners.size(); ++i) {
      LayoutListener listener = (LayoutListener)this.layoutListeners.get(i);
      listener.beforeLayout(graph);
      if(flag) break;
    }

  }

  protected void notifyAfterLayout(GraphData graph) {
    boolean flag = Flags.enabled;

    for(int i = 0; i < this.layoutListeners.size(); ++i) {
      LayoutListener listener = (LayoutListener)this.layoutListeners.get(i);
      listener.afterLayout(graph);
      if(flag) break;
    }

  }

  /**
   * Uses graphState, so it must follow createGraphState. The initial-placement and adaptive flags
   * are passed on as they are set at this moment.
   */
  protected LayoutState createWorkingGraph() {
    return new LayoutState(this.graphState, this, this.initialPlacementFlag, this.adaptive);
  }

  public double getSpringLength() {
    return this.defaultEdgeLength;
  }

  public void setSpringLength(double lengthDefault) {
    this.defaultEdgeLength = lengthDefault;
  }

  public double getNodeDistance() {
    return this.nodeDistance;
  }

  public void setNodeDistance(double nodeDistance) {
    this.nodeDistance = nodeDistance;
  }

  public boolean isInitialPlacement() {
    return this.initialPlacementFlag;
  }

  public void setInitialPlacement(boolean initialPlacementStrategy) {
    this.initialPlacementFlag = initialPlacementStrategy;
  }

  /**
   * Duplicates are kept, so a force added twice appears twice in the list.
   */
  public void addForce(Force force) {
    this.forces.add(force);
  }

  public List getForces() {
    return Collections.unmodifiableList(this.forces);
  }

  /**
   * Removes only the first equal entry, and an absent force is ignored. The other remove methods
   * behave the same way on their own lists.
   */
  public void removeForce(Force force) {
    int index = this.forces.indexOf(force);
    if(index < 0) {
      return;
    } else {
      this.forces.remove(index);
    }
  }

  public void addAfterStep(LayoutCallback afterStep) {
    this.afterSteps.add(afterStep);
  }

  public void removeAfterStep(LayoutCallback afterStep) {
    int index = this.afterSteps.indexOf(afterStep);
    if(index < 0) {
      return;
    } else {
      this.afterSteps.remove(index);
    }
  }

  public List getAfterSteps() {
    return Collections.unmodifiableList(this.afterSteps);
  }

  public void addInitialStep(LayoutCallback initialStep) {
    this.initialSteps.add(initialStep);
  }

  public void removeInitialStep(LayoutCallback initialStep) {
    int index = this.initialSteps.indexOf(initialStep);
    if(index < 0) {
      return;
    } else {
      this.initialSteps.remove(index);
    }
  }

  public List getInitialSteps() {
    return Collections.unmodifiableList(this.initialSteps);
  }

  public void addStepRunner(LayoutCallback stepRunner) {
    this.stepRunners.add(stepRunner);
  }

  public void removeStepRunner(LayoutCallback stepRunner) {
    int index = this.stepRunners.indexOf(stepRunner);
    if(index < 0) {
      return;
    } else {
      this.stepRunners.remove(index);
    }
  }

  public List getStepRunners() {
    return Collections.unmodifiableList(this.stepRunners);
  }

  public boolean isRunning() {
    return this.running;
  }

  /**
   * Returns the same object as getGraphState. It is null before the first prepareLayout and after
   * finishLayout.
   */
  public LayoutGraph getLayoutGraph() {
    return this.graphState;
  }

  public DefaultLayoutGraph getGraphState() {
    return this.graphState;
  }

  ForceDamper getPositioner() {
    return this.positioner;
  }

  void setPositioner(ForceDamper positioner) {
    this.positioner = positioner;
  }

  public StopCriterion getStopCriterion() {
    return this.stopCriterion;
  }

  public void setStopCriterion(StopCriterion stopCriterion) {
    this.stopCriterion = stopCriterion;
  }

  ForceVisitor getPostProcessor() {
    return this.postProcessor;
  }

  void setPostProcessor(ForceVisitor postProcessor) {
    this.postProcessor = postProcessor;
  }

  MagnitudeProvider getStepper() {
    return this.stepper;
  }

  void setStepper(MagnitudeProvider stepper) {
    this.stepper = stepper;
  }

  public void addPreStep(LayoutCallback preStep) {
    this.preSteps.add(preStep);
  }

  public void removePreStep(LayoutCallback preStep) {
    int index = this.preSteps.indexOf(preStep);
    if(index < 0) {
      return;
    } else {
      this.preSteps.remove(index);
    }
  }

  public void addLayoutListener(LayoutListener l) {
    this.layoutListeners.add(l);
  }

  public void removeLayoutListener(LayoutListener l) {
    int index = this.layoutListeners.indexOf(l);
    if(index < 0) {
      return;
    } else {
      this.layoutListeners.remove(index);
    }
  }

  static {
    // Uses the same key object as LayoutKeys.EDGE_LENGTH, so data stored under either key is the
    // same data.
    LENGTH_KEY = LayoutKeys.EDGE_LENGTH;
  }

  /**
   * Gives code in this package static access to the saved original edge-length data.
   */
  static DataSource getEdgeLengths(ForceDirectedLayouter forceDirectedLayouter) {
    return forceDirectedLayouter.edgeLengths;
  }
}
