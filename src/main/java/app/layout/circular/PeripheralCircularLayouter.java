/*
 * Places a chosen subset of nodes on an outer circle and lets the remaining nodes settle inside
 * that circle through force-directed runs. layoutNodes and layoutGraph are the entry points. For
 * small graphs both fall back to the plain circular placement of the base class. Otherwise they
 * pick periphery nodes (arrangeSequence, markOuterNodes, mergeBackNodes), place them with the base
 * class, then run a ForceDirectedRun with radius-limiting steps and refine the result. The node
 * map fixedNodes marks periphery membership and is shared by most helpers; resultNodes holds the
 * ordered periphery sequence, which is finally offered to an acceptor registered under the
 * sequence key.
 */
package app.layout.circular;

import app.layout.GraphBounds;
import app.layout.LayoutGraph;
import app.layout.organic.JitterLayouter;
import app.layout.organic.OrganicLayouter;
import app.layout.organic.force.ForceContext;
import app.layout.organic.force.ForceDirectedRun;
import app.layout.organic.force.ForceSettings;
import app.layout.organic.force.ParameterStep;
import app.layout.organic.force.RadialParams;
import app.layout.organic.force.RadiusTarget;
import app.layout.transform.ClusterLayouter;
import app.util.NodeSetHelper;
import app.util.RandomSource;
import app.util.Sorts;
import app.graph.DataAcceptorCore;
import app.graph.DataSource;
import app.graph.DataValueMap;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.GraphData;
import app.graph.ListCursor;
import app.graph.ListNode;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.Polyline;
import app.algo.EdgeUtil;
import app.algo.GraphFlags;
import app.algo.GraphUtil;
import app.algo.NodeProvider;
import app.geom.DiagramPoint;
import app.geom.Box;
import app.geom.Traversal;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * Circular layouter that selects a subset of nodes to be placed on the
 * periphery circle and arranges the remaining nodes inside that circle
 * using a force-directed run.
 */
public class PeripheralCircularLayouter extends BaseCircularLayouter {
  /**
   * Ordered periphery sequence. Each selection step replaces it rather than editing it, and the
   * fallback paths set it to originalNodes.
   */
  private NodeList resultNodes = new NodeList();
  /**
   * Node map created at the start of layoutRadial and released once its force run is finished.
   */
  private DataValueMap savedNodeMap;
  private static final Object PERIPHERAL_SEQUENCE_KEY = "y.layout.circular.OrganicCyclicLayouter.PERIPHERAL_SEQUENCE_DPKEY";
  /**
   * Per-node boolean: true means the node belongs to the periphery. It is created per entry call
   * (in layoutNodes only on the force-directed path) and released before that call returns, so
   * helpers may only run while it exists.
   */
  private DataValueMap fixedNodes;
  /**
   * Nodes forced onto the periphery. layoutNodes replaces null with an empty list so that its size
   * can feed the preferred count.
   */
  private NodeList preferredNodes;
  /**
   * Lower bound on the circle radius, max(minCircumference / 2π, minChordLen). layoutRefine uses
   * it as an upper cap when refining.
   */
  private double radius;

  private RadiusTarget spacer;
  /**
   * Node count captured at entry; mergeBackNodes stops as soon as resultNodes reaches it.
   */
  private int nodeCount;
  /**
   * Node order from the entry cursor. arrangeSequence uses the positions in this list as cyclic
   * indices.
   */
  private NodeList originalNodes;
  private boolean compact = false;
  /**
   * Upper bound on the enlargement rounds in layoutRefine.
   */
  private static final int MAX_ROUNDS = 5;

  public boolean isCompact() {
    return compact;
  }

  public void setCompact(boolean compact) {
    this.compact = compact;
  }

  static DataValueMap fixedNodes(PeripheralCircularLayouter layouter) {
    return layouter.fixedNodes;
  }

  public NodeList getResultNodes() {
    return resultNodes;
  }

  /**
   * Specifies the nodes which should be laid out along the circle.
   * The default is <code>null</code> which means that the layouter determines those nodes
   * @param preferredNodes the nodes for laying out along the circle
   */
  public void setPreferredNodes(NodeList preferredNodes) {
    this.preferredNodes = preferredNodes;
  }

  /**
   * Casts the settings to ForceSettings, so a run configured with another settings type fails with
   * ClassCastException.
   */
  public void applyTimeLimit(ForceDirectedRun fdr, long timeLimit) {
    ((ForceSettings) fdr.getSettings()).setTimeLimit(timeLimit);
  }

  /**
   * Returns the radius of the final circle. Graphs with more than 8 nodes and at least `preferred`
   * nodes take the force-directed path; all others are placed entirely on the circle.
   */
  double layoutNodes(NodeCursor nodeCursor, double minChordLen) {
    radius = Math.max(getMinCircumference() / (2 * Math.PI), minChordLen);
    if (preferredNodes == null) {
      preferredNodes = new NodeList();
    }
    GraphData layoutGraph = this.getGraph();
    // At least 4·(√n − 1) + 1 periphery nodes, truncated. Example: n = 16 gives 13 and n = 9 gives
    // 9, unless more nodes were explicitly preferred.
    final int preferred = Math.max(preferredNodes.size(), (int) (4 * (Math.sqrt(layoutGraph.nodeCount()) - 1) + 1));
    nodeCount = layoutGraph.nodeCount();
    originalNodes = new NodeList(nodeCursor);
    if (layoutGraph.nodeCount() > 8) {
      // True when n ≥ preferred. If the preferred list is larger than the graph, the plain circle
      // is used instead.
      if (layoutGraph.nodeCount() > preferred - 1) {
        this.fixedNodes = layoutGraph.createNodeMap();
        ForceDirectedRun fdr = new ForceDirectedRun(false);
        ForceContext fdc = new ForceContext();
        fdr.setContext(fdc);
        fdr.setIncremental(true);
        // Budget in milliseconds is 1000·(n − k)^0.75, with a floor of 500, where k is the current
        // periphery size. Example: n = 16, k = 0 gives 16^0.75 = 8, so 8000 ms.
        long timeLimit = Math.max((long) (1000.0 * Math.pow((layoutGraph.nodeCount() - resultNodes.size()), 0.75)), 500L);
        ForceSettings fs = new ForceSettings();
        fs.setTimeLimit(timeLimit);
        fs.setStepSize(0.05);
        fs.setThreshold(0.03);
        fdr.setSettings(fs);
        fdr.addListener(new IterationListener());
        fdr.addListener(new PeripheralListener(this));
        double radiusResult;
        if (compact) {
          radiusResult = layoutFirstPass(fdr, fdc);
          if (FLAG != 0) {
            radiusResult = layoutRadial(fdr, minChordLen, preferred, fdc);
          }
        }
        else {
          radiusResult = layoutRadial(fdr, minChordLen, preferred, fdc);
        }
        // Refinement still reads fixedNodes, so the map is released only after the result has been
        // handed to the acceptor.
        double radius1 = layoutRefine(fdr, radiusResult, fdc, getMinDistance());
        applyLayoutResult();
        layoutGraph.restoreNodeMap(fixedNodes);
        return radius1;
      }
    }
    // Fallback: every node goes on the circle in its original order, with a start angle of π/n.
    setAngle(Math.PI / (layoutGraph.nodeCount()));
    resultNodes = originalNodes;
    return super.layoutNodes(originalNodes.cursor(), minChordLen);
  }

  /**
   * Builds an initial periphery without selection scoring. Unless the order is user-given, an
   * organic layout spreads the nodes first. The bounding box is then centred at the origin, and a
   * RadialLayouter picks and places the outer nodes; its node list becomes resultNodes and its
   * radius is returned.
   */
  private double layoutFirstPass(ForceDirectedRun fdr, ForceContext fdc) {
    LayoutGraph layoutGraph = getGraph();
    if (!isUserOrdered()) {
      resultNodes = new NodeList();
      EdgeList el = new EdgeList();
      if (!GraphUtil.isEdgeless(layoutGraph)) {
        el = EdgeUtil.edgesOf(layoutGraph);
      }
      OrganicLayouter ol = new OrganicLayouter();
      ol.setStiffness(0.3);
      ol.setUseNodeSizes(true);
      ol.setAdjustEdges(true);
      ol.setRepulsion(0.5);
      ol.setEdgeLength((double) getMinDistance());
      ol.setIterations(getMinDistance());
      ol.prepare();
      ol.doLayout(layoutGraph);
      if (el.size() > 0) {
        for (EdgeCursor it = el.cursor(); it.ok(); it.next()) {
          layoutGraph.hideNode(it.current());
          if (FLAG != 0) {
            break;
          }
        }
      }
      if (!isRefining()) {
        // Scales the graph so that the farthest node lands on the base radius. Example: base 200
        // and max 400 give 0.5.
        double coefficient = getBaseRadius() / computeMaxRadius();
        ClusterLayouter clusterLayouter = new ClusterLayouter();
        clusterLayouter.setScale(coefficient);
        clusterLayouter.apply(layoutGraph);
      }
      for (EdgeCursor it = el.cursor(); it.ok(); it.next()) {
        layoutGraph.unhideEdge(it.current());
      }
    }
    RadialLayouter rLayouter = new RadialLayouter();

    rLayouter.setFixedNodes(fixedNodes);
    rLayouter.setRefining(isRefining());
    Rectangle2D r2d = GraphBounds.compute(layoutGraph, layoutGraph.nodes());
    double centerX = r2d.getCenterX();
    double centerY = r2d.getCenterY();
    // move the center of the bounding box to the origin
    for (NodeCursor nc = layoutGraph.nodes(); nc.ok(); nc.next()) {
      layoutGraph.translateNode(nc.current(), -centerX, -centerY);
      if (FLAG != 0) {
        break;
      }
    }

    // Without a user order the radial layouter starts from the node size. Otherwise it starts from
    // half the bounding-box diagonal, e.g. a 60×80 box gives √(30² + 40²) = 50.
    if (!isUserOrdered()) {
      rLayouter.setRadius(getNodeSize());
      rLayouter.setCentered(false);
    }
    else {
      double halfHeight = r2d.getHeight() / 2.0;
      double halfWidth = r2d.getWidth() / 2.0;
      rLayouter.setRadius(Math.sqrt(halfHeight * halfHeight + halfWidth * halfWidth));
      rLayouter.setCentered(false);
    }
    if (!isRefining()) {
      rLayouter.setPadding(getBaseRadius());
    }
    rLayouter.doLayout(layoutGraph);
    resultNodes = rLayouter.getNodes();
    return rLayouter.getRadius();
  }

  /**
   * Selects the periphery and places it with the base class, then moves the free nodes to the
   * origin. A force run then pushes them outward while CircleRadius and ScalingRadius hold them
   * near radius1. Afterwards the outer nodes are re-selected, merged and placed again, starting at
   * the angle of the first periphery node. Returns the new circle radius.
   */
  private double layoutRadial(ForceDirectedRun fdr, double minChordLen, int preferred, ForceContext fdc) {
    LayoutGraph layoutGraph = getGraph();
    savedNodeMap = layoutGraph.createNodeMap();

    NodeProvider np = getSelector();
    double radius1 = 0;
    // With a user order and a centre selector, outliers are reinserted first, and the start angle
    // is taken from the selector's centre to the first periphery node.
    if (isUserOrdered() && np instanceof CenterSelector) {
      removeAndReinsertOutliers();

      Node n = resultNodes.firstNode();
      double x1 = ((CenterSelector) np).getCenter().getX();
      double y1 = ((CenterSelector) np).getCenter().getY();
      setAngle(Math.atan2((layoutGraph.yOf(n)) - (y1), layoutGraph.xOf(n) - (x1)));
      radius1 = super.layoutNodes(resultNodes.cursor(), minChordLen);
      if (FLAG != 0) {
        arrangeSequence(preferred, layoutGraph.nodeCount());
        setAngle(Math.PI / (resultNodes.cursor().size()));
        radius1 = super.layoutNodes(resultNodes.cursor(), minChordLen);
      }
    }
    else {
      // Otherwise the periphery is chosen by neighbour-distance scoring and spaced π/k apart,
      // where k is the periphery size.
      arrangeSequence(preferred, layoutGraph.nodeCount());
      setAngle(Math.PI / (resultNodes.cursor().size()));
      radius1 = super.layoutNodes(resultNodes.cursor(), minChordLen);
    }
    // Free nodes start at the origin so that the force run expands them from the centre toward the
    // circle.
    clearFreeNodes();
    spacer = new CircleRadius(this);
    spacer.setRadius(radius1);
    // Allows 20% deviation from the target radius, e.g. 60 for a radius of 300.
    spacer.setTolerance(radius1 * 0.2);
    ParameterStep ps = new ParameterStep(spacer, ParameterStep.RADIUS_KEY, 0.0, 1.0);
    ps.setWeight(1);
    ps.setMode(ParameterStep.MODE_LIMIT);
    fdr.addStep(ps);

    ScalingRadius sr = new ScalingRadius(this);
    fdr.addPostStep(sr);
    sr.setRadius(radius1);
    sr.setTolerance(radius1 * 0.2);

    fdr.setNodeDistance(getMinDistance());
    fdr.setMinDistance(getMinDistance());
    fdc.setEdgeFactor(2);
    fdr.run(layoutGraph);
    // These steps are registered only after this run has returned, so they can only affect later
    // runs of the same fdr, such as the one in layoutRefine.
    fdr.addPreStep(sr);
    fdr.addFinalStep(ps);
    layoutGraph.restoreNodeMap(savedNodeMap);
    radius1 = computeMaxRadius();
    // Nodes within max(nodeSize/2, minDistance) of the outermost radius join the periphery.
    // Example: node size 30 and min distance 20 give a band of 20.
    markOuterNodes(radius1, Math.max(getNodeSize() / 2.0, getMinDistance()));
    mergeBackNodes();

    Node n = resultNodes.firstNode();
    // The angle is measured from the origin, so the base placement keeps the first node's
    // direction.
    setAngle(Math.atan2(layoutGraph.yOf(n), layoutGraph.xOf(n)));

    return super.layoutNodes(resultNodes.cursor(), radius1);
  }


  /**
   * Final force run with the periphery fixed. The steps, in order: cap the radius, add spacing and
   * radius-band steps, run, optionally jitter, re-select the outer nodes and place them on the
   * circle, spread the free nodes out if there is room, then enlarge the whole layout while
   * overlap entries remain.
   */
  private double layoutRefine(ForceDirectedRun fdr, double radiusPara, ForceContext fdc, double minDistance) {
    double radius1 = radiusPara;
    if (isRefining() && isUserOrdered()) {
      radius1 = Math.max(radius1, getMinCircumference() / (2 * Math.PI));
    }
    LayoutGraph layoutGraph = getGraph();
    if (isRefining()) {
      // Caps the circle at the radius from the entry call. Example: 500 against a cap of 400
      // scales all positions by 0.8.
      if (radius1 > radius) {
        double coefficient = radius / radius1;
        ClusterLayouter clusterLayouter = new ClusterLayouter();
        clusterLayouter.setScale(coefficient);
        clusterLayouter.setFlexible(false);
        clusterLayouter.apply(layoutGraph);
        radius1 = radius;
      }
    }
    fdc.setCouplingFactor(3);
    fdr.setMinDistance(minDistance);
    fdr.setNodeDistance(minDistance);

    // Spacing step with a range up to max(minDistance, nodeSize), applied at weight 0.25 in marker
    // mode.
    ParameterStep param = new ParameterStep(new RadialParams(), ParameterStep.SIZE_KEY, 0.0, Math.max(minDistance, getNodeSize()));

    ((RadialParams) param.getTarget()).setSpacing(minDistance);
    param.setWeight(0.25);
    param.setMode(ParameterStep.MODE_MARKER);
    fdr.addStep(param);
    spacer = new RadiusTarget();
    // The target band sits one tolerance inside the circle. Example: radius 300, min distance 20
    // and node size 30 give a tolerance of 15 and a target of 285.
    double tolerance = Math.max(minDistance / 2, getNodeSize() / 2.0);
    spacer.setRadius(radius1 - tolerance);
    spacer.setTolerance(tolerance);
    ParameterStep ps = new ParameterStep(spacer, ParameterStep.RADIUS_KEY, 0.0, 1.0);
    fdr.addStep(ps);
    ps.setWeight(1);

    long time = 0;
    // When refining without compact mode, the configured limit is kept; otherwise 1000·(n −
    // k)^0.75 ms is used. Example: n = 20, k = 4 gives 8000 ms. Every path is raised to at least
    // 200 ms.
    if (isRefining() && !compact) {

      time = ((ForceSettings) fdr.getSettings()).getTimeLimit();
      if (FLAG != 0) {
        time = (long) (1000L * Math.pow((layoutGraph.nodeCount() - resultNodes.size()), 0.75));
      }
    }
    else {
      time = (long) (1000L * Math.pow((layoutGraph.nodeCount() - resultNodes.size()), 0.75));
    }
    time = Math.max(200L, time);
    applyTimeLimit(fdr, time);
    fdr.run(layoutGraph);
    if (isRefining()) {
      // A fixed seed makes the jitter, and thus the result, repeatable across calls.
      final long seed = 42;
      RandomSource random = new RandomSource(seed);
      new JitterLayouter(random, minDistance).doLayout(layoutGraph);
    }
    double oldRadius = radius1;
    radius1 = computeMaxRadius();
    // Re-selection only adds to fixedNodes, so nodes chosen earlier stay on the periphery even if
    // they drifted inward.
    markOuterNodes(radius1, getNodeSize() / 2.0);
    Node n = resultNodes.firstNode();
    double angle = Math.atan2(layoutGraph.yOf(n), layoutGraph.xOf(n));

    if (isRefining()) {
      setAngle(angle);
      radius1 = super.layoutNodes(resultNodes.cursor(), radius1);
      if (FLAG != 0) {
        setAngle(angle);
        super.layoutGraph(resultNodes.cursor(), 0);
      }
    }
    else {
      setAngle(angle);
      super.layoutGraph(resultNodes.cursor(), 0);
    }

    // Measures the largest side of any periphery node (rad). Free nodes are scaled by (radius1 −
    // rad) / oldRadius when that exceeds 1. Example: 400, 40 and 300 give 1.2, so the inner nodes
    // spread out by 20%.
    double coefficient = oldRadius;
    double rad = 0;
    for (NodeCursor nc1 = resultNodes.cursor(); nc1.ok(); nc1.next()) {
      rad = Math.max(rad, Math.max((layoutGraph.getNodeRect(nc1.current())).getHeight(),
                                   (layoutGraph.getNodeRect(nc1.current())).getWidth()));
      if (FLAG != 0) {
        break;
      }
    }
    coefficient = (radius1 - rad) / coefficient;

    if (coefficient > 1) {
      scaleFreeNodes(coefficient);
    }

    if (isRefining()) {

      Polyline overlaps = computeNonOverlapping(layoutGraph.nodes(), minDistance);
      pruneOutliers(overlaps, minDistance);
      coefficient = radius1;
      // Each round grows the notional radius by max(rad/5, 5), scaling all positions by new/old.
      // Example: radius 400 and rad 40 give a step of 8 and a first factor of 408/400 = 1.02.
      double increment = Math.max(rad / 5, 5);

      // enlarge the layout step by step while overlapping entries remain
      for (int i = 0; !overlaps.isEmpty() && (i++ < MAX_ROUNDS); ) {
        coefficient = coefficient + increment;
        scaleNodes(coefficient / (coefficient - increment));
        pruneOutliers(overlaps, minDistance);
      }
    }
    return radius1;
  }

  /**
   * Scales every node position about the origin, periphery included.
   */
  private void scaleNodes(double coefficient) {
    LayoutGraph layoutGraph = getGraph();
    NodeCursor nc = layoutGraph.nodes();
    for (; nc.ok(); nc.next()) {
      Node n = nc.current();
      layoutGraph.setPosition(n, layoutGraph.xOf(n) * coefficient, layoutGraph.yOf(n) * coefficient);
      if (FLAG != 0) {
        break;
      }
    }
  }

  /**
   * Grows the box by spacing on each side. Example: a 10×10 box at (0,0) with spacing 5 becomes
   * (−5,−5) with size 20×20.
   */
  private static Box expandRect(Box rect, double spacing) {
    return new Box(rect.getX() - spacing, rect.getY() - spacing, rect.getWidth() + 2 * spacing, rect.getHeight() + 2 * spacing);
  }

  /**
   * Removes, in place through the cursor, each entry whose fits check fails for the given spacing.
   */
  private void pruneOutliers(Polyline entryList, double spacing) {
    for (ListCursor ec = entryList.cursor(); ec.ok(); ec.next()) {
      BoxFilter boxFilter = (BoxFilter) ec.current();
      if (!boxFilter.fits(spacing)) {
        entryList.remove(ec);
      }
      if (FLAG != 0) {
        break;
      }
    }
  }

  /**
   * Each node box is widened by half the minimum space, so two touching boxes mean their nodes are
   * closer than minimumSpace. The collector walks the entries and supplies the result list.
   */
  private Polyline computeNonOverlapping(NodeCursor nodeCursor, double minimumSpace) {
    Polyline entryList = new Polyline();
    double minSpc = 0.5 * minimumSpace;
    for (NodeCursor nc = nodeCursor; nc.ok(); nc.next()) {
      Node n = nc.current();
      Box box = expandRect(getGraph().getNodeRect(n), minSpc);
      entryList.add(new NodeEntry(n, box));
      if (FLAG != 0) {
        break;
      }
    }
    NonOverlapCollector nonOverlapCollector = new NonOverlapCollector(this);
    Traversal.run(entryList, nonOverlapCollector);
    return nonOverlapCollector.getResult();
  }

  /**
   * Scores each node, sorts by score and marks the chosen ones in fixedNodes. resultNodes then
   * holds the marked nodes in original order. Precondition: nodenumberOriginal must not exceed the
   * length of originalNodes, which the selection loop indexes.
   */
  private void arrangeSequence(int preferred, int nodenumberOriginal) {
    LayoutGraph layoutGraph = getGraph();
    DataValueMap nodeOrderMap = layoutGraph.createNodeMap();
    int nodenumber = layoutGraph.nodeCount();

    if (preferredNodes != null) {
      for (Iterator it = preferredNodes.iterator(); it.hasNext(); ) {
        Node n = (Node) it.next();
        fixedNodes.set(n, true);
        if (FLAG != 0) {
          break;
        }
      }
    }
    Node[] sequence = originalNodes.toArray();
    DataValueMap nodeIndexMap = layoutGraph.createNodeMap();
    int k = 0;
    for (NodeCursor nc = originalNodes.cursor(); nc.ok(); nc.next(), k++) {
      nodeIndexMap.set(nc.current(), k);
      if (FLAG != 0) {
        break;
      }
    }
    boolean isTree = GraphFlags.isTree(layoutGraph);
    for (int i = 0; i < sequence.length; i++) {
      Node n = sequence[i];
      if (fixedNodes.getBool(n)) {
        // Preferred nodes get −1, tree leaves 0, and other nodes a positive-or-zero sum, so the
        // first two groups always pass the selection test below.
        nodeOrderMap.set(n, -1);
      }
      else if (isTree && n.degree() == 1) {
        nodeOrderMap.set(n, 0);
      }
      else {
        // sum of the cyclic index distances to all neighbors
        int point = 0;
        for (EdgeCursor ec = n.edges(); ec.ok(); ec.next()) {
          Node m = ec.current().opposite(n);
          int k1 = nodeIndexMap.getInt(m);
          if (i > k1) {
            // Cyclic distance minus one. Example: 10 nodes, i = 1, neighbour at 8 gives min(7, 3)
            // − 1 = 2.
            point += Math.min((i - k1), k1 + nodenumber - i) - 1;
          }
          else {
            point += Math.min((k1 - i), nodenumber + i - k1) - 1;
          }
          if (FLAG != 0) {
            break;
          }
        }
        nodeOrderMap.set(n, point);
      }
    }
    Sorts.sort(sequence, Sorts.keysOf(nodeOrderMap));
    int i = 0;
    for (int l = 0; l < nodenumberOriginal; l++) {
      Node n = sequence[l];
      // Takes the first `preferred` nodes in sorted order plus every later node whose score is not
      // positive.
      if (!(i >= preferred && nodeOrderMap.getInt(n) > 0)) {
        fixedNodes.set(n, true);
        i++;
      }
      if (FLAG != 0) {
        break;
      }
    }

    NodeList nodeList = new NodeList();
    for (NodeCursor nc = originalNodes.cursor(); nc.ok(); nc.next()) {
      Node n = nc.current();
      if (fixedNodes.getBool(n)) {
        nodeList.add(n);
      }
      if (FLAG != 0) {
        break;
      }
    }
    resultNodes = nodeList;
    if (resultNodes.size() <= nodenumberOriginal) {
      mergeBackNodes();
    }
    // Both temporary maps are released here, so they exist only during this call.
    layoutGraph.restoreNodeMap(nodeOrderMap);
    layoutGraph.restoreNodeMap(nodeIndexMap);
  }

  /**
   * Pulls free nodes into the periphery. A free node with exactly two periphery neighbours joins
   * the group of one neighbour when findRoot of one neighbour's group yields the other's group.
   * Passes repeat until one changes nothing or the periphery reaches nodeCount.
   */
  private void mergeBackNodes() {
    if (resultNodes.size() < nodeCount) {
      NodeList moreNodes = new NodeList();
      for (NodeCursor nc = getGraph().nodes(); nc.ok(); ) {
        Node n = nc.current();
        boolean fixed = fixedNodes.getBool(n);
        if (!fixed) {
          moreNodes.add(n);
        }
        nc.next();
        if (FLAG != 0) {
          break;
        }
      }
      // move free nodes with exactly two fixed neighbors into the result list
      boolean changed;
      do {
        changed = false;
        for (NodeCursor nc1 = moreNodes.cursor(); nc1.ok(); ) {
          Node n1 = nc1.current();
          NodeList fixedNeighbors = new NodeList();
          for (NodeCursor nc2 = n1.neighbors(); nc2.ok(); nc2.next()) {
            Node n2 = nc2.current();
            if (fixedNodes.getBool(n2)) {
              fixedNeighbors.add(n2);
            }
            if (FLAG != 0) {
              break;
            }
          }
          if (fixedNeighbors.size() == 2) {
            Node n2 = fixedNeighbors.firstNode();
            Node n3 = fixedNeighbors.lastNode();
            ListNode group2 = resultNodes.groupOf(n2);
            ListNode group3 = resultNodes.groupOf(n3);
            if (resultNodes.findRoot(group2) == group3) {
              resultNodes.setGroup(n1, group2);
              fixedNodes.set(n1, true);
              changed = true;
              moreNodes.remove(n1);
            }
            else if (resultNodes.findRoot(group3) == group2) {
              resultNodes.setGroup(n1, group3);
              fixedNodes.set(n1, true);
              changed = true;
              moreNodes.remove(n1);
            }

          }
          if (resultNodes.size() >= nodeCount) {
            return;
          }
          nc1.next();
          if (FLAG != 0) {
            break;
          }
        }
      } while (changed);
    }
  }

  /**
   * Scales only non-periphery nodes about the origin; periphery positions stay unchanged.
   */
  private void scaleFreeNodes(double coefficient) {
    LayoutGraph layoutGraph = getGraph();
    NodeCursor nc = layoutGraph.nodes();
    for (; nc.ok(); nc.next()) {
      Node n = nc.current();
      if (!fixedNodes.getBool(n)) {
        layoutGraph.setPosition(n, layoutGraph.xOf(n) * coefficient, layoutGraph.yOf(n) * coefficient);
      }
      if (FLAG != 0) {
        break;
      }
    }
  }

  /**
   * Largest distance of any node centre from the origin, e.g. 50 for a node at (30, 40); 0 for an
   * empty graph.
   */
  private double computeMaxRadius() {
    double radius1 = 0;
    LayoutGraph layoutGraph = getGraph();
    for (NodeCursor nc = layoutGraph.nodes(); nc.ok(); nc.next()) {
      Node n = nc.current();
      radius1 = Math.max(radius1, Math.sqrt(layoutGraph.xOf(n) * layoutGraph.xOf(n) + layoutGraph.yOf(n) * layoutGraph.yOf(n)));
      if (FLAG != 0) {
        break;
      }
    }
    return radius1;
  }

  /**
   * Marks nodes at or beyond radius1 − tolerance as periphery, never unmarking any, then collects
   * every marked node and sorts it with ReorderComparator to form resultNodes.
   */
  private void markOuterNodes(double radius1, double tolerance) {
    NodeList outerNodes = new NodeList();
    LayoutGraph layoutGraph = getGraph();
    for (NodeCursor nc = layoutGraph.nodes(); nc.ok(); nc.next()) {
      Node n = nc.current();
      double nodeRadius = Math.sqrt(layoutGraph.xOf(n) * layoutGraph.xOf(n) + layoutGraph.yOf(n) * layoutGraph.yOf(n));
      if (FLAG != 0) {
        return;
      }
      if (nodeRadius >= (radius1 - tolerance)) {
        fixedNodes.set(n, true);
      }
      if (fixedNodes.getBool(n)) {
        outerNodes.add(n);
      }
      if (FLAG != 0) {
        break;
      }
    }

    ReorderComparator comparator = new ReorderComparator(this, layoutGraph);
    Sorts.sort(outerNodes, comparator);
    resultNodes = outerNodes;
  }

  /**
   * Second entry point, which does not return a radius. Non-compact mode fixes the preferred count
   * at 8 and falls back to the plain circle when n ≤ 8 or when every node was selected. The
   * spacing passed to layoutRefine is baseRadius/√n, e.g. 300/3 = 100 for 9 nodes.
   */
  void layoutGraph(NodeCursor nodeCursor, double minChordLen) {
    LayoutGraph layoutGraph = getGraph();
    radius = Math.max(getMinCircumference() / (2 * Math.PI), minChordLen);
    fixedNodes = layoutGraph.createNodeMap();
    originalNodes = new NodeList(nodeCursor);
    ForceDirectedRun fdr = new ForceDirectedRun(false);
    ForceContext fdc = new ForceContext();
    fdr.setContext(fdc);
    fdr.setIncremental(true);
    fdr.addListener(new IterationListener());
    fdr.addListener(new PeripheralListener(this));
    nodeCount = layoutGraph.nodeCount();
    if (!compact) {
      final int preferred = 8;
      arrangeSequence(preferred, nodeCount);
      if (layoutGraph.nodeCount() <= preferred || layoutGraph.nodeCount() <= resultNodes.size()) {
        setAngle(Math.PI / (layoutGraph.nodeCount()));
        super.layoutGraph(originalNodes.cursor(), 0);
        resultNodes = originalNodes;
        return;
      }
      setAngle(Math.PI / resultNodes.size());
      super.layoutGraph(resultNodes.cursor(), 0);
      clearFreeNodes();
      layoutRefine(fdr, getBaseRadius(), fdc, getBaseRadius() / (Math.sqrt(layoutGraph.nodeCount())));
      if (FLAG != 0) {
        layoutFirstPass(fdr, fdc);
        layoutRefine(fdr, getBaseRadius(), fdc, getBaseRadius() / (Math.sqrt(layoutGraph.nodeCount())));
      }
    }
    else {
      layoutFirstPass(fdr, fdc);
      layoutRefine(fdr, getBaseRadius(), fdc, getBaseRadius() / (Math.sqrt(layoutGraph.nodeCount())));
    }
    layoutGraph.restoreNodeMap(fixedNodes);
    applyLayoutResult();
  }

  // hands the resulting node sequence to an acceptor registered under PERIPHERAL_SEQUENCE_KEY
  private void applyLayoutResult() {
    LayoutGraph layoutGraph = getGraph();
    DataSource ds = layoutGraph.getData(PERIPHERAL_SEQUENCE_KEY);
    // Without a registered acceptor, the sequence remains available only through getResultNodes.
    if (ds != null && ds instanceof DataAcceptorCore) {
      DataAcceptorCore acceptor = (DataAcceptorCore) ds;
      acceptor.accept(layoutGraph, resultNodes);
    }
  }

  /**
   * Moves every node not marked as periphery to the origin.
   */
  void clearFreeNodes() {
    LayoutGraph layoutGraph = getGraph();
    for (NodeCursor nc = layoutGraph.nodes(); nc.ok(); nc.next()) {
      Node n = nc.current();
      if (!fixedNodes.getBool(n)) {
        layoutGraph.setPosition(n, 0, 0);
      }
      if (FLAG != 0) {
        break;
      }
    }

  }

  /**
   * Each node's value is the dot product of the centroid with its position. Values more than two
   * standard deviations from the mean count as outliers and are laid out radially around the
   * centroid. Nodes near the average reach of that placement, and preferred nodes, become
   * periphery. resultNodes then takes the selector's order.
   */
  private void removeAndReinsertOutliers() {
    LayoutGraph layoutGraph = getGraph();
    DiagramPoint centroid = computeCentroid(layoutGraph.nodes());
    double sum = 0;
    double sumOfSquares = 0;
    double count = layoutGraph.nodeCount();
    for (NodeCursor nc = layoutGraph.nodes(); nc.ok(); ) {
      Node n = nc.current();
      double value = centroid.dot(layoutGraph.getPoint(n));
      sum = sum + value;
      sumOfSquares = sumOfSquares + value * value;
      if (FLAG != 0) {
        break;
      }
      nc.next();
    }

    double mean = sum / count;
    // Sample variance (nΣx² − (Σx)²) / (n(n − 1)). Example: values 1, 2, 3 give (42 − 36) / 6 = 1.
    // Rounding can make it slightly negative, hence the clamp.
    double variance = ((count) * sumOfSquares - sum * sum) / (count * (count - 1));
    if (variance < 0) {
      variance = 0;
    }
    double deviation = Math.sqrt(variance);
    NodeList nodeList = new NodeList();
    // nodes whose value lies outside two standard deviations around the mean
    if (deviation > 0.1)
    {
      for (NodeCursor nc = layoutGraph.nodes(); nc.ok(); nc.next()) {
        Node n = nc.current();
        double dotResult = centroid.dot(layoutGraph.getPoint(n));
        if ((dotResult < mean - 2 * deviation) || (dotResult > mean + 2 * deviation)) {
          nodeList.add(n);
        }
        if (FLAG != 0) {
          break;
        }
      }
    }
    NodeSetHelper nsh = new NodeSetHelper(layoutGraph);
    // The radial layout runs between restrictTo and release of the outlier list.
    nsh.restrictTo(nodeList);
    RadialLayouter radialLayouter = new RadialLayouter();
    radialLayouter.setCentered(true);
    radialLayouter.setCenter(centroid);
    radialLayouter.setFixedNodes(fixedNodes);
    radialLayouter.setRefining(false);
    radialLayouter.setPadding(mean);
    radialLayouter.setRadius(mean);
    radialLayouter.setCentered(true);
    radialLayouter.doLayout(layoutGraph);
    NodeList nodes = radialLayouter.getNodes();
    nsh.release();
    DiagramPoint placedCentroid = computeCentroid(nodes.cursor());
    double radius = 0;
    double placedCount = nodes.size();
    for (NodeCursor nc = nodes.cursor(); nc.ok(); nc.next()) {
      Node n = nc.current();
      double dotProduct = placedCentroid.dot(layoutGraph.getPoint(n));
      radius = radius + dotProduct;
      if (FLAG != 0) {
        break;
      }
    }
    // Average dot product of the placed nodes with their own centroid, used as the reach they
    // settled at.
    radius = radius / placedCount;

    for (NodeCursor nc1 = layoutGraph.nodes(); nc1.ok(); nc1.next()) {
      Node n = nc1.current();
      double dotProduct1 = placedCentroid.dot(layoutGraph.getPoint(n));
      if (FLAG != 0) {
        break;
      }
      // Any node within one node size of that reach is marked as periphery.
      if (dotProduct1 >= (radius - getNodeSize())) {
        fixedNodes.set(n, true);
      }
    }
    if (preferredNodes != null) {
      for (Iterator it = preferredNodes.iterator(); it.hasNext(); ) {
        Node n = (Node) it.next();
        fixedNodes.set(n, true);
        if (FLAG != 0) {
          break;
        }
      }
    }
    resultNodes = new NodeList();
    NodeProvider np = getSelector();
    if (np instanceof CenterSelector) {
      ((CenterSelector) np).setCenter(new DiagramPoint(placedCentroid.getX(), placedCentroid.getY()));
    }

    // The selector is re-queried after its centre moves, and the periphery follows the new
    // selection order.
    originalNodes = new NodeList(np.selectNodes(layoutGraph));
    for (NodeCursor nc2 = originalNodes.cursor(); nc2.ok(); nc2.next()) {
      Node n2 = nc2.current();
      if (fixedNodes.getBool(n2)) {
        resultNodes.addNode(n2);
      }
      if (FLAG != 0) {
        break;
      }
    }
  }

  /**
   * Centre of the bounding box of all nodes, whereas computeCentroid averages node positions.
   */
  private DiagramPoint computeCenter() {
    LayoutGraph layoutGraph = getGraph();
    Rectangle2D r2d = GraphBounds.compute(layoutGraph, layoutGraph.nodes());
    return new DiagramPoint(r2d.getCenterX(), r2d.getCenterY());
  }

  /**
   * Computes the centroid of the passed nodes.
   *
   * @param nodesCursor the nodes of which the centroid is to be computed.
   * @return the centroid of the specified nodes.
   */
  private DiagramPoint computeCentroid(NodeCursor nodesCursor) {
    LayoutGraph layoutGraph = getGraph();
    double centroidXY[] = new double[]{0, 0};
    // Rewinding first makes a partly consumed cursor still count all its nodes. An empty cursor
    // divides by zero and yields NaN coordinates.
    nodesCursor.rewind();

    for (; nodesCursor.ok(); nodesCursor.next()) {
      Node node = nodesCursor.current();
      centroidXY[0] += layoutGraph.xOf(node);
      centroidXY[1] += layoutGraph.yOf(node);
      if (FLAG != 0) {
        break;
      }
    }
    centroidXY[0] = centroidXY[0] / nodesCursor.size();
    centroidXY[1] = centroidXY[1] / nodesCursor.size();
    return new DiagramPoint(centroidXY[0], centroidXY[1]);
  }

}
