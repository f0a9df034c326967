/*
 * Lays out a tree in which each node places its children either in a row or in a column, chosen
 * per node through a data provider. layout first measures every subtree bottom-up into a temporary
 * node map and then places nodes top-down using those sizes, so measuring must finish before
 * placing starts. The graph, the size map and the rooted tree are fields that are set anew by each
 * layout call.
 */
package layout.tree;

import diagram.algo.TreeAlgorithms;
import app.graph.DataSource;
import app.graph.DataValueMap;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.layout.LayoutException;
import app.graph.Node;
import app.graph.NodeCursor;
import app.layout.AbstractLayouter;
import app.layout.LayoutStage;
import app.layout.LayoutGraph;
import diagram.layout.Painter;
import app.layout.PathBuilder;
import diagram.layout.stage.ConfigurableLayouter;

import java.util.Comparator;

/**
 * Layouts trees that may have horizontal and vertical subtrees in one hierarchic
 * tree.
 */
public class HVTreeLayouter extends AbstractLayouter {
   /**
    * Key of the data provider that gives each node its orientation. Values are compared by
    * reference with the two constants below, so only those exact objects select a mode.
    */
   public static final Object SUBTREE_ORIENTATION_KEY = "y.layout.tree.HVTreeLayouter.SUBTREE_ORIENTATION";
   public static final Object HORIZONTAL_SUBTREE = "y.layout.tree.HVTreeLayouter.HORIZONTAL_SUBTREE";
   public static final Object VERTICAL_SUBTREE = "y.layout.tree.HVTreeLayouter.VERTICAL_SUBTREE";
   private double siblingDistance;
   private double subtreeDistance;

   /**
    * Subtree sizes per node, filled by the measure methods and read during placement; the map is
    * created and disposed within layout.
    */
   private DataValueMap subtreeInfo;
   protected LayoutGraph graph;

    private Comparator comparator;
   private RootedTree treeStructure;

   /**
    * Creates a new HVTreeLayouter.
    */
   public HVTreeLayouter() {
      siblingDistance = 10.0d;
      subtreeDistance = 10.0d;

      // Only a ConfigurableLayouter delegate is deactivated; any other delegate type is left as it
      // is.
      final LayoutStage delegate = getDelegatingLayouter();
      if (delegate instanceof ConfigurableLayouter) {
         ((ConfigurableLayouter) delegate).setActive(false);
      }
   }


   /**
    * Sets the padding of locations of sibling nodes.
    *
    * @param padding padding of sibling nodes
    */
   public void setSiblingDistance(final double padding) {
      // Negative paddings are rejected; zero is allowed and places siblings edge to edge.
      if (padding < 0) {
         throw new IllegalArgumentException();
      }

      this.siblingDistance = padding;
   }

   /**
    * Gets the padding between sibling nodes.
    *
    * @return the padding of sibling nodes
    */
   public double getSiblingDistance() {
      return this.siblingDistance;
   }

   /**
    * Sets the padding between root nodes of different subtrees.
    *
    * @param padding padding between subtrees
    */
   public void setSubtreeDistance(final double padding) {
      if (padding < 0) {
         throw new IllegalArgumentException();
      }

      this.subtreeDistance = padding;
   }

   /**
    * Gets the padding between subtrees.
    *
    * @return the padding between subtrees.
    */
   public double getSubtreeDistance() {
      return this.subtreeDistance;
   }

    @Override
   public void setLabelingEnabled(final boolean labeling) {
      super.setLabelingEnabled(labeling);
   }

    @Override
   public void setPortCalculationEnabled(final boolean portCalc) {
      super.setPortCalculationEnabled(portCalc);
   }

    @Override
   public void setLabelLayoutEnabled(final boolean labels) {
      super.setLabelLayoutEnabled(labels);
   }

    @Override
   public void setRoutingEnabled(final boolean routing) {
      super.setRoutingEnabled(routing);
   }

    @Override
    public void layout(final LayoutGraph g) {
      if (!TreeAlgorithms.isTree(g)) {
         throw new LayoutException("Graph is not a tree");
      }

      Painter.resetGraph(g);

      graph = g;

      // The removed edges are reinserted only after the tree nodes are placed, so they play no
      // part in the measured sizes; each has its path reset before reinsertion.
      final EdgeList removedEdges = TreeAlgorithms.removeNonTreeEdges(g);

      treeStructure = new RootedTree(g);
      final Node root = treeStructure.getRoot();
      subtreeInfo = g.createNodeMap();
      // Must run before layoutSubtree, because the placement methods read each child's size from
      // subtreeInfo.
      measureSubtree(root);
      layoutSubtree(root);
      g.disposeNodeMap(subtreeInfo);

      for (; !removedEdges.isEmpty();) {
         final Edge edge = removedEdges.pop();
         final PathBuilder pb = g.getPathBuilder(edge);
         Painter.resetPath(pb);
         g.reinsertEdge(edge);
      }
   }

    @Override
    public boolean canLayout(final LayoutGraph graph) {
      return TreeAlgorithms.isTree(graph);
   }

   protected boolean isVerticalSubtree(final Node node) {
      final DataSource subtreeData = graph.getDataProvider(SUBTREE_ORIENTATION_KEY);

      return (subtreeData == null) ? false : (subtreeData.get(node) == VERTICAL_SUBTREE);
   }

   protected boolean isHorizontalSubtree(final Node node) {
      final DataSource subtreeData = graph.getDataProvider(SUBTREE_ORIENTATION_KEY);

      // Without a provider, or without a value for the node, it counts as horizontal. A node
      // mapped to another object is neither measured nor placed, and its parent then finds no
      // entry for it in subtreeInfo.
      final Object orientation = (subtreeData == null) ? null : subtreeData.get(node);
      return orientation == null || orientation == HORIZONTAL_SUBTREE;
   }

   /**
    * A vertical subtree places its children in a row, a horizontal one in a column; measureSubtree
    * pairs the measuring the same way.
    */
   void layoutSubtree(final Node root) {
      if (isVerticalSubtree(root)) {
         placeChildrenHorizontally(root);
      } else if (isHorizontalSubtree(root)) {
         placeChildrenVertically(root);
      }
   }

   /**
    * Uses the same orientation tests as layoutSubtree, so each node that gets placed was measured
    * with the matching formula.
    */
   void measureSubtree(final Node root) {
      if (isVerticalSubtree(root)) {
         measureHorizontalSubtree(root);
      } else if (isHorizontalSubtree(root)) {
         measureVerticalSubtree(root);
      }
   }

   /**
    * Column measure: the width is the root's width plus subtreeDistance plus the widest child
    * subtree, and the height is the root's height plus each child's height plus one
    * siblingDistance per child, so the gap after the last child counts too. With both paddings at
    * 10, a 30x20 root and children of 40x10 and 50x15 give a width of 30+10+50 = 90 and a height
    * of 20+20+25 = 65.
    */
   void measureVerticalSubtree(final Node root) {
      SubtreeSize info = new SubtreeSize();

      info.height = graph.getHeight(root);
      info.width = graph.getWidth(root);

      subtreeInfo.put(root, info);

      if (!treeStructure.isLeaf(root)) {
         double maxChildWidth = 0.0d;
         double sumChildHeights = 0.0d;

         for (final NodeCursor q = getChildNodes(root); q.isValid(); q.next()) {
            Node child = q.node();

            measureSubtree(child);

            final SubtreeSize childInfo = (SubtreeSize) subtreeInfo.get(child);
            maxChildWidth = Math.max(maxChildWidth, childInfo.width);
            sumChildHeights += childInfo.height + siblingDistance;
         }

         info.width = info.width + subtreeDistance + maxChildWidth;
         info.height += sumChildHeights;
      }
   }

   /**
    * Row measure, mirrored: the height is the root's height plus siblingDistance plus the tallest
    * child subtree, and the width is the root's width plus each child's width plus one
    * subtreeDistance per child. With the same numbers this gives a height of 20+10+15 = 45 and a
    * width of 30+50+60 = 140.
    */
   void measureHorizontalSubtree(final Node root) {
      SubtreeSize info = new SubtreeSize();

      info.height = graph.getHeight(root);
      info.width = graph.getWidth(root);

      subtreeInfo.put(root, info);

      if (!treeStructure.isLeaf(root)) {
         double maxChildHeight = 0.0d;
         double sumChildWidths = 0.0d;

         for (final NodeCursor q = getChildNodes(root); q.isValid(); q.next()) {
            Node child = q.node();

            measureSubtree(child);

            final SubtreeSize childInfo = (SubtreeSize) subtreeInfo.get(child);
            maxChildHeight = Math.max(maxChildHeight, childInfo.height);
            sumChildWidths += childInfo.width + subtreeDistance;
         }

         info.height = info.height + siblingDistance + maxChildHeight;
         info.width += sumChildWidths;
      }
   }

    /**
     * Sorts the out-edges only when a comparator is set. The placement methods walk out-edges
     * directly and do not sort again.
     */
    protected NodeCursor getChildNodes(final Node node) {
      if(comparator != null) {
            node.sortOutEdges(comparator);
      }

      return node.successors();
   }


    public Comparator getComparator() {
        return comparator;
    }


    public void setComparator(final Comparator newComparator) {
        comparator = newComparator;
    }


   /**
    * Starts subtreeDistance to the right of the root and siblingDistance below it, then moves
    * right by each child's measured width plus subtreeDistance.
    */
   void placeChildrenHorizontally(final Node root) {

      double childX = graph.getX(root) + graph.getWidth(root) + subtreeDistance;
      double childY = graph.getY(root) + graph.getHeight(root) + siblingDistance;

      for (final EdgeCursor q = root.outEdges(); q.hasCurrent(); q.advance()) {
         final Edge edge = q.edge();
         Node child = edge.target();
         SubtreeSize childInfo = (SubtreeSize) subtreeInfo.get(child);

         // The child is positioned before its own subtree is laid out, because placing its
         // children starts from the child's location.
         graph.setLocation(child, childX, childY);
         childX += childInfo.width + subtreeDistance;
         layoutSubtree(child);

         PathBuilder pb = graph.getPathBuilder(edge);
         pb.clearPoints();
         // Each tree edge is left with a single bend at the root's center x and the child's center
         // y.
         pb.appendPoint(graph.getCenterX(root), graph.getCenterY(child));
      }
   }

   /**
    * Same start point as the row case, but the children advance downward by each measured height
    * plus siblingDistance; the edge bend sits at the child's center x and the root's center y.
    */
   void placeChildrenVertically(final Node root) {

      double childX = graph.getX(root) + graph.getWidth(root) + subtreeDistance;
      double childY = graph.getY(root) + graph.getHeight(root) + siblingDistance;

      for (final EdgeCursor q = root.outEdges(); q.hasCurrent(); q.advance()) {
         final Edge edge = q.edge();
         Node child = edge.target();
         SubtreeSize childInfo = (SubtreeSize) subtreeInfo.get(child);

         graph.setLocation(child, childX, childY);
         childY += childInfo.height + siblingDistance;
         layoutSubtree(child);

         PathBuilder pb = graph.getPathBuilder(edge);
         pb.clearPoints();
         pb.appendPoint(graph.getCenterX(child), graph.getCenterY(root));
      }
   }
}
