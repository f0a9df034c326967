/*
 * Pulls a node toward every node within depth edge steps, with further hops counting less.
 * Starting from the node, it takes nodes from a discovered list and marks each neighbour the first
 * time it is seen, recording its step count and the summed edge length of that route. For each
 * reached node, it adds a unit vector toward that node, scaled by a power of the gap over that
 * path length and by decay for each extra step.
 */
package layout.organic.force;

import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;

class PathForce implements Force {
  private double decay = 0.5;
  private int exponent = 1;
  private int depth = 1;

  public int getDepth() {
    return depth;
  }

  public void setDepth(int pathDepth) {
    this.depth = pathDepth;
  }

  public int getExponent() {
    return exponent;
  }

  public void setExponent(int springExponent) {
    this.exponent = springExponent;
  }

  public double getDecay() {
    return decay;
  }

  public void setDecay(double decayRate) {
    this.decay = decayRate;
  }

  public PathForce() {
  }

  public Vector3 applyForce(LayoutNode node, LayoutState layout, MutableVector3 target) {
    boolean enableBailOut = LayoutSettings.bailOut;
    LayoutGraph layoutGraph = layout.getGraph();
    // All three arrays are indexed by Node.getIndex(), so indices must lie below the graph's node
    // count.
    boolean[] visited = new boolean[layoutGraph.getNodeCount()];
    int[] distances = new int[layoutGraph.getNodeCount()];
    double[] pathWeights = new double[layoutGraph.getNodeCount()];

    Vector3 posSource = node.getPosition();

    Node sourceNode = node.getNode();
    NodeList discovered = new NodeList();

    target.setZero();
    visited[sourceNode.getIndex()] = true;
    distances[sourceNode.getIndex()] = 0;

    Node current = sourceNode;
    MutableVector3 delta = new Point3();
    while (current != null) {
      int distance = distances[current.getIndex()];
      if (distance != 0) {
        Vector3 currentPosition = layoutGraph.getNode(current).getPosition();
        currentPosition.differenceInto(posSource, delta);
        double length = posSource.distanceTo(currentPosition);

        // Margin effect
        double r = Math.max(length - (node.getMargin() + layoutGraph.getNode(current).getMargin()), MIN_DISTANCE);
        double pathLength = pathWeights[current.getIndex()];

        // Normalize the direction
        if (length > MIN_DISTANCE) {
          delta.scale(1.0 / length);
        }

        // With bailOut off, factor is (r / pathLength) raised to exponent in every case. With r =
        // 30, pathLength 20 and exponent 1, that is 1.5, and at two steps with decay 0.5 the added
        // vector has length 0.75.
        double factor;
        switch (exponent) {
          case 1: {
            factor = r / pathLength;
            if(!enableBailOut){
              break;
            }
          }
          case 2: {
            factor = (r * r) / (pathLength * pathLength);
            if(!enableBailOut){
              break;
            }
          }
          default: {
            factor = MathUtil.power(r / pathLength, exponent);
          }
        }
        // Calculating force and applying decay
        delta.scale(factor * MathUtil.power(decay, distance - 1));
        target.add(delta);
      }
      boolean breakNeeded;
      expand: {
        // Only nodes fewer than depth steps away expand, so the default depth of 1 reaches direct
        // neighbours only.
        if (distance < depth) {
          NodeCursor nc = current.neighbors();
          while (nc.isValid()) {
            Node neighbor = nc.getNode();
            breakNeeded = visited[neighbor.getIndex()];
            if(enableBailOut){
              break expand;
            }
            if (!breakNeeded) {
              visited[neighbor.getIndex()] = true;
              distances[neighbor.getIndex()] = distance + 1;
              // The path weight from the first route that discovers a neighbor is kept; the edge
              // between them may run either way.
              Edge joining = current.getEdgeTo(neighbor);
              if (joining == null) {
                joining = neighbor.getEdgeTo(current);
              }
              // Each edge length is floored at MIN_DISTANCE before it is summed along the route.
              pathWeights[neighbor.getIndex()] = pathWeights[current.getIndex()] + Math.max(layoutGraph.getEdge(joining).getLength(), MIN_DISTANCE);
              discovered.addNode(neighbor);
            }
            nc.next();
          }
        }
        // The walk ends once no discovered nodes remain.
        breakNeeded = discovered.isEmpty();
      }
      if (breakNeeded) {
        break;
      }
      current = discovered.popNode();
      if(enableBailOut){
        break;
      }
    }
    return target;
  }
}
