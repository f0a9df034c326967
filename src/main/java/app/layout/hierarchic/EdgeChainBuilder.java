package app.layout.hierarchic;

import app.geom.DiagramPoint;
import app.graph.DataValueMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphData;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.Polyline;
import app.layout.LayoutGraph;
import app.util.DataMaps;

class EdgeChainBuilder implements LayoutStep
{
  /**
   * Creates a new EdgeChainBuilder instance.
   */
  public EdgeChainBuilder() {

  }

  /**
   * Replaces every edge of the graph that spans more than one rank by a chain
   * of dummy nodes.
   *
   * @param graph the input graph
   * @param rankMap the rank of each node
   * @param edgeMap receives the original edge for each dummy node
   */
  public void build(
      LayoutGraph graph,
      DataValueMap rankMap, DataValueMap edgeMap
  ) {
    EdgeCursor ec = graph.getEdges().first();
    while (ec != null) {
      // Chains are inserted while walking the edge list, which gains new chain edges and loses the
      // original; the cursor is advanced only after insertChain returns.
      insertChain(graph, ec.value(), rankMap, edgeMap);
      ec = ec.next();
    }

  }

  /**
   * Inserts a chain of dummy nodes for the specified Edge instance.
   *
   * @param graph the input graph
   * @param e the Edge for which a chain should be created
   * @return the last dummy node of the chain, or null if no chain is needed
   */
  public Node insertChain(
      LayoutGraph graph, Edge e,
      DataValueMap rankMap, DataValueMap edgeMap
  ) {
    final Node source = e.source();
    final Node target = e.target();
    final int sourceRank = rankMap.getInt(source);
    // Example: source rank 2 and target rank 5 give distance 3, so two dummy nodes at ranks 3 and
    // 4 are created.
    int distance = rankMap.getInt(target) - sourceRank;

    Node current = source;
    Node node = null;
    // Edges spanning one rank or less, including same-rank and backward edges, are left untouched.
    if (distance <= 1) {
      return null;
    }
    final DataValueMap dynDepth = DataMaps.createNodeMap((GraphData) graph);
    while (distance > 1) {
      node = graph.createNode();
      dynDepth.set(node, DataMaps.DEFAULT_VALUE);
      graph.setSize(node, 1.0d, 1.0d);
      graph.setLocation(node, DiagramPoint.ORIGIN);
      final Edge edge = graph.createEdge(current, node);
      if (current == source) {
        // Only the first chain edge takes the original source port; the last edge below takes the
        // target port.
        graph.setFirstPort(edge, graph.getFirstPort(e));
      }
      rankMap.setInt(node, rankMap.getInt(current) + 1);
      // Every dummy node maps back to the original edge, which finish relies on to find and
      // rebuild the chain.
      edgeMap.set(node, e);
      current = node;
      distance--;
    }
    graph.setLastPort(graph.createEdge(node, target), graph.getLastPort(e));
    // The original edge is removed but kept in edgeMap, so finish can reinsert it.
    graph.removeEdge(e);
    return node;
  }

  /**
   * Restores the original edge of each chain, using the points along the chain
   * as its path, and then removes all dummy nodes.
   */
  public void finish(
      LayoutGraph graph,
      DataValueMap rankMap, DataValueMap edgeMap
  ) {
    //first: restore the original edges of the chains
    boolean currentIsChain = false;
    NodeCursor nc = graph.nodes();
    Edge currentChainEdge = null;
    while (nc.ok()) {
      currentIsChain = false;
      Node n = nc.node();
      currentChainEdge = (Edge)edgeMap.get(n);
      // The graph.contains check makes each chain restored once, even though every node on it maps
      // to the same edge.
      if (currentChainEdge != null && ! graph.contains(currentChainEdge)) {
        //chain node whose original edge is not restored yet: go to the chain's first node
        Node previous = n.firstInEdge().source();
        // Walks back through dummy nodes until the real source node is reached; the edge into the
        // first dummy node is then taken below.
        while (edgeMap.get(previous) != null) {
          n = previous;
          previous = n.firstInEdge().source();
        }
        graph.reinsertEdge(currentChainEdge);
        //collect the points of all edges along the chain
        Edge chainPart = n.firstInEdge();
        final Polyline points = new Polyline();
        while (true) {
          final DiagramPoint start = graph.getSourcePoint(chainPart);
          points.add(start);
          points.addAll(graph.getBends(chainPart));
          final DiagramPoint end = graph.getTargetPoint(chainPart);
          // Skips a target point equal to the source point so the path gets no duplicate point.
          if (! end.equals(start)) {
            points.add(end);
          }
          // A target with no original edge is the real end node, so the chain is complete.
          if (edgeMap.get(chainPart.target()) == null) {
            break;
          }
          chainPart = chainPart.target().firstOutEdge();
        }
        graph.setPath(currentChainEdge, points);
      }
      nc.next();
    }
    //then: remove the dummy nodes
    nc = graph.nodes();
    boolean finished = false;
    while (! finished) {
      // The first pass only reads the current node; removal and advancing start from the second
      // pass, after the mapping is known.
      if (currentIsChain) {
        // Only nodes that map to an original edge, the dummy nodes, are removed; real nodes are
        // skipped.
        if (currentChainEdge != null) {
          graph.removeNode(nc.node());
        }
        nc.next();
      }
      if (! nc.ok()) {
        finished = true;
      }
      else {
        currentChainEdge = (Edge)edgeMap.get(nc.node());
        currentIsChain = true;
      }
    }

  }

}
