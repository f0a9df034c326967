/*
 * Computes the force on one node from the nodes reachable within maxDepth hops, found by a
 * breadth-first walk from that node. Each node reached adds a term along the difference vector of
 * the two positions. The term is sized by (maxDisp / gap) raised to exp and damped by stiffness
 * once per extra hop, so direct neighbours count fully. The passed force vector is cleared first
 * and returned.
 */
package layout.organic.force;

import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;

class ChainForce implements Force {
  private double stiffness;
  private int exp;
  private int maxDepth;

  public int getMaxDepth() {
    return maxDepth;
  }

  public void setMaxDepth(int maxDepth) {
    this.maxDepth = maxDepth;
  }

  public int getExponent() {
    return exp;
  }

  public void setExponent(int exp) {
    this.exp = exp;
  }

  public double getStiffness() {
    return stiffness;
  }

  public void setStiffness(double stiffness) {
    this.stiffness = stiffness;
  }

  public ChainForce() {
    this.stiffness = 0.5D;
    this.exp = 2;
    // With maxDepth 1, only direct neighbours contribute.
    this.maxDepth = 1;
  }

  public Vector3 applyForce(LayoutNode node, LayoutState graph, MutableVector3 force) {
    boolean flag = Flags.enabled;
    LayoutGraph g = graph.getGraph();
    // Both arrays are indexed by node index, so every index must lie below the node count.
    boolean[] visited = new boolean[g.getNodeCount()];
    int[] depth = new int[g.getNodeCount()];
    Vector3 position = node.getPosition();
    Node cur = node.getNode();
    NodeList queue = new NodeList();
    force.clear();
    visited[cur.index()] = true;
    depth[cur.index()] = 0;

    MutableVector3 distance = new Point3();

    while (cur != null) {
      int currentDepth = depth[cur.index()];
      if (currentDepth != 0) {
        LayoutNode other = g.getNode(cur);
        Vector3 otherPos = other.getPosition();
        position.differenceInto(otherPos, distance);
        double edgeLength = position.distanceTo(otherPos) - (node.getMargin() + g.getNode(cur).getMargin());
        // Clamping keeps overlapping margins from giving a zero or negative gap in the divisions
        // below.
        edgeLength = Math.max(edgeLength, MIN_DISTANCE);
        double maxDisp = graph.getMaxDisplacement();
        distance.scale(1.0D / edgeLength);
        double repulsion;
        computed: {
          powered: {
            switch (this.exp) {
              case 1:
                repulsion = maxDisp / edgeLength;
                if (flag) break;
                break computed;
              case 2:
                break;
              default:
                break powered;
            }
            repulsion = maxDisp * maxDisp / (edgeLength * edgeLength);
            if (!flag) break computed;
          }
          repulsion = MathUtil.pow(maxDisp / edgeLength, this.exp);
        }

        // Example: maxDisp 10, gap 5 and exp 2 give 4. A node two hops away, with stiffness 0.5,
        // adds 4 * 0.5 = 2.
        distance.scale(repulsion * MathUtil.pow(this.stiffness, currentDepth - 1));
        force.add(distance);
      }

      boolean stop;
      scan: {
        if (currentDepth < this.maxDepth) {
          NodeCursor nodes = cur.neighbors();
          do {
            if (!nodes.ok()) {
              break;
            }
            Node neighbour = nodes.current();
            stop = visited[neighbour.index()];
            if (flag) break scan;
            if (!stop) {
              // A node is marked when it is queued, so a node reached by two paths is enqueued
              // once, at its smallest depth.
              visited[neighbour.index()] = true;
              depth[neighbour.index()] = currentDepth + 1;
              queue.addLast(neighbour);
            }
            nodes.next();
          } while (!flag);
        }
        stop = queue.isEmpty();
      }

      if (stop) {
        break;
      }

      cur = queue.removeFirst();
      if (flag) {
        break;
      }
    }

    return force;
  }
}
