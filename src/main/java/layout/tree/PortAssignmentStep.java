package layout.tree;

import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.graph.NodeMap;
import app.layout.LayoutGraph;
import app.layout.NodeLayout;

/**
 * Temporarily splits the out-edges of a root between two dummy nodes, one for
 * the left neighbors and one for the right neighbors, and restores them
 * afterwards.
 */
class PortAssignmentStep implements GraphModification   {
   private final SubtreeMerger outer;
   private LayoutGraph graph;

   /**
    * Dummy node that takes over the edges from the root to its left neighbors.
    */
   private Node leftNode;

   /** Dummy node that takes over the edges from the root to its right neighbors. */
   private Node rightNode;

   private Node root;



   PortAssignmentStep(final SubtreeMerger merger, final LayoutGraph graph, final Node root) {
      outer = merger;
      this.graph = graph;
      this.root = root;
   }

    @Override
    public void apply(final NodeMap sourceNodes, final NodeMap targetNodes, final NodeMap cutEdges) {
      final NodeLayout rootLayout = graph.getLayout(root);

      //adds a dummy node with the size and location of the root
      //for the edges to the left neighbors
      leftNode = graph.createNode();
      final NodeLayout leftLayout = graph.getNodeLayout(leftNode);
      // The dummies copy the root's size and location, so anything measured on them matches the
      // root's geometry.
      leftLayout.resize(rootLayout.width(), rootLayout.height());
      leftLayout.moveTo(rootLayout.x(), rootLayout.y());
      sourceNodes.set(leftNode, SubtreeMerger.leftSideMarker(outer));
      // The dummies take the root's target and cut-edge entries; only the source entry differs,
      // and it marks the side.
      targetNodes.set(leftNode,targetNodes.get(root));
      cutEdges.set(leftNode, cutEdges.get(root));
      
      //adds a dummy node with the size and location of the root
      //for the edges to the right neighbors
      rightNode = graph.createNode();
      final NodeLayout rightLayout = graph.getNodeLayout(rightNode);
      rightLayout.resize(rootLayout.width(), rootLayout.height());
      rightLayout.moveTo(rootLayout.x(), rootLayout.y());
      sourceNodes.set(rightNode, SubtreeMerger.rightSideMarker(outer));
      targetNodes.set(rightNode, targetNodes.get(root));
      cutEdges.set(rightNode, cutEdges.get(root));

      // move the edges from the root to the left neighbors to the left dummy node
      // and the edges to the right neighbors to the right dummy node
      final NodeList leftNeighbors = outer.leftNeighbors(root, graph);
      final NodeList rightNeighbors = outer.rightNeighbors(root, graph);
      for (final NodeCursor q = leftNeighbors.nodes(); q.isValid();q.next()){
         final Node neighbor = q.node();
         final Edge edge = root.getEdgeTo(neighbor);
         // changeEdge keeps the target, so this neighbor's edge now leaves the dummy instead of
         // the root.
         graph.changeEdge(edge, leftNode, edge.target());
      }
      for (final NodeCursor q = rightNeighbors.nodes(); q.isValid();q.next()){
          final Node neighbor = q.node();
          final Edge edge = root.getEdgeTo(neighbor);
          graph.changeEdge(edge, rightNode, edge.target());
       }

      //connect the root to the two dummy nodes
      graph.createEdge(root, leftNode);
      graph.createEdge(root, rightNode);

   }

    /**
     * apply must have run first, since revert reads the dummy nodes it created.
     */
    @Override
    public void revert() {
      //restore the edges between the neighbors and the dummy nodes,
      //by connecting them directly with the root
      for (Edge edge = leftNode.firstOutEdge(); edge != null; ) {
         // Read the successor first, because redirecting the edge to the root takes it out of the
         // dummy's out-edge list.
         final Edge next = edge.nextOutEdge();
         graph.changeEdge(edge, root, edge.target());
         edge = next;
      }
      // The root-to-dummy edge is an in-edge of the dummy, so the loop above leaves it in place
      // until the dummy is removed.
      graph.removeNode(leftNode);

      for (Edge edge = rightNode.firstOutEdge(); edge != null; ) {
         final Edge next = edge.nextOutEdge();
         graph.changeEdge(edge, root, edge.target());
         edge = next;
      }
      graph.removeNode(rightNode);
   }
}
