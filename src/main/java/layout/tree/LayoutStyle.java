package layout.tree;

import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for each layout family member defining a specific kind of alignment
 * of parent vertex and child vertices within one subtree.<br>
 * This class defines also some layout styles for immediate use such as
 * {@link #ROW_STYLE},{@link #COLUMN_STYLE},{@link #CENTERED_STYLE},{@link #TOP_STYLE},{@link #BOTTOM_STYLE},
 * {@link #LEFT_STYLE} and {@link #RIGHT_STYLE}.
 */
public abstract class LayoutStyle {
    public static final LayoutStyle ROW_STYLE = new RowStyle();

    public static final LayoutStyle COLUMN_STYLE = new ColumnStyle();

    public static final LayoutStyle TOP_STYLE = new TopStyle();

    public static final LayoutStyle BOTTOM_STYLE = new BottomStyle();

    public static final LayoutStyle LEFT_STYLE = new LeftStyle();

    public static final LayoutStyle RIGHT_STYLE = new RightStyle();

    public static final LayoutStyle CENTERED_STYLE = new CenteredAlignment();

   static final LayoutStyle DEFAULT_STYLE = new DefaultStyle();

   
   /**
    * Holds six styles; COLUMN_STYLE and DEFAULT_STYLE are not among them.
    */
   public static final LayoutStyle[] ALL_STYLES = new LayoutStyle[] {
      ROW_STYLE,
      CENTERED_STYLE,
      TOP_STYLE,
      LEFT_STYLE,
      RIGHT_STYLE,
      BOTTOM_STYLE
   };
   
   /**
    * An empty list gives an origin of MAX_VALUE and spans of -MAX_VALUE - MAX_VALUE, which is
    * negative infinity.
    */
   private static Rectangle2D computeNodeExtents(final List nodes) {
      double minUp = Double.MAX_VALUE;
      double maxUp = -Double.MAX_VALUE;
      double minDown = Double.MAX_VALUE;
      double maxDown = -Double.MAX_VALUE;
      for (final Iterator it = nodes.iterator(); it.hasNext();) {
         final PlacementNode m = (PlacementNode) it.next();
         final NodeMetrics mt = m.getMetrics();
         minUp = Math.min(minUp, mt.getMinUp());
         maxUp = Math.max(maxUp, mt.getMaxUp());
         minDown = Math.min(minDown, mt.getMinDown());
         maxDown = Math.max(maxDown, mt.getMaxDown());
      }
      // Origin is (minUp, minDown), size the up and down spans. Example: up values -5 to 15 and
      // down values 0 to 30 give (-5, 0) with size 20 by 30.
      return new Rectangle2D.Double(minUp, minDown, maxUp - minUp, maxDown - minDown);

    }
   
   /**
    * Layout the nodes with respect to the master node.
    *
    * @param master master
    * @param nodes  nodes
    * @param spacing spacing
    */
   final void layout(final PlacementNode master, final List nodes, final double spacing) {
      // The bounding box is computed once here and handed to the style together with the spacing.
      layoutNodes(master, nodes,
          computeBoundingBox(nodes), spacing);
   }

   final void layoutArray(final PlacementNode master, final PlacementNode[] nodes, final double spacing) {
      // Arrays.asList wraps the array as a fixed-size list.
      layout(master,Arrays.asList(nodes),spacing);
   }
   
   protected abstract void layoutNodes(PlacementNode master, List nodes, Rectangle2D r, double spacing);

   /**
    * Computes the bounding box containing all passed nodes
    */
   protected static Rectangle2D computeBoundingBox(final List nodes) {
      // Starts at MAX_VALUE with zero size so the first node sets the origin; an empty list
      // returns this start unchanged.
      final Rectangle2D.Double bbox =
          new Rectangle2D.Double(Double.MAX_VALUE,Double.MAX_VALUE,0,0);
      for (final Iterator it = nodes.iterator(); it.hasNext(); ) {
         final PlacementNode m = (PlacementNode) it.next();
         double coord = m.getLeft();
         if (coord < bbox.x) {
            // the far side stays where it is
            if (bbox.x != Double.MAX_VALUE) bbox.width += bbox.x - coord;
            bbox.x = coord;
         }
         coord = m.getTop();
         if (coord < bbox.y) {
            // the far side stays where it is
            if (bbox.y != Double.MAX_VALUE) bbox.height += bbox.y - coord;
            bbox.y = coord;
         }
         coord = m.getRight();
         if (coord > bbox.x+bbox.width) {
            bbox.width = coord - bbox.x;
         }
         coord = m.getBottom();
         if (coord > bbox.y+bbox.height) {
            bbox.height = coord - bbox.y;
         }
      }
      return bbox;
   }
   
   static Rectangle2D boundsOf(final List nodes) {
      return computeNodeExtents(nodes);
   }
  
   
   
}
