package layout.tree;

import diagram.geom.Extent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds routing bounds and sets the range of a context node to the sides of
 * these bounds.
 */
 abstract class RoutingBoundsBase
 {
   /**
    * Side constants run clockwise from top, 0 to 3.
    */
   static final int SIDE_TOP = 0;
   
   static final int SIDE_RIGHT = 1;
   
   static final int SIDE_BOTTOM = 2;
   
   static final int SIDE_LEFT = 3;
   
   /**
    * The routing bounds of this instance.
    */
   protected List bounds;
   
   /**
    * The node whose range is set from the bounds.
    */
   protected PlacementNode context;
   
   /**
    * Distance by which a bound is grown when an offset is requested.
    */
   static final double DEFAULT_OFFSET = 20;
               
   /** 
    * Creates a new instance without bounds for the given context node.
    */
   protected RoutingBoundsBase(final PlacementNode newContext)
   {
      bounds = new ArrayList(); /* of RoutingBounds */
      
      context = newContext;
   }
   
   /**
    * Adds a complete routing bound to this instance.
    * 
    * @see #getBound
    * @see #getBoundRectangle
    */
   void addBound(final RoutingBound newBound) {
      // Only complete bounds are stored, so later reads of a bound's minimum and maximum need no
      // check.
      if (!(newBound.isComplete())) {
         throw new IllegalArgumentException("RoutingBound is not complete "+newBound);
      }

      bounds.add(newBound);
   }
   
   /**
    * Retrieves the routing bound at a specified index.
    */
   RoutingBound getBound(final int index) {
      // Indices follow insertion order; an index with no bound throws from List.get.
      return (RoutingBound) bounds.get(index);
   }
   
   private RoutingBound getBoundOrOffset(final int index, final boolean useDefaultOffset) {
      RoutingBound bnd = getBound(index);
      
      // Without the offset the stored bound itself is used.
      if (useDefaultOffset)
         bnd = bnd.grow(DEFAULT_OFFSET);
      
      return bnd;
   }
   
   /**
    * Retrieves the number of bounds
    * @return the number of bounds
    */
   int getBoundCount() {
      return bounds.size();
   }
   
   /**
    * Retrieves the area described by the bound at the given index.
    * <b>Attention:</b> A bound must have been added at the given index.
    */
   public Extent getBoundRectangle(final int index) {
      return boundRectangle(getBound(index));
   }
   
   private Extent boundRectangle(final RoutingBound bnd) {      
      // Needs a context, since the range start and end come from it.
      return new Extent(bnd.getMaxX(), getRangeEnd(), getRangeStart());
   }
   
   /**
    * Retrieves the other area described by the bound at the given index.
    * <b>Attention:</b> A bound must have been added at the given index.
    */
   public Extent getBoundRectangleOther(final int index) {
      return otherBoundRectangle(getBound(index));
   }
   
   private Extent otherBoundRectangle(final RoutingBound bnd) {
      
      return new Extent(getRangeEnd(), bnd.getMaxY(), getRangeStart());      
   }
   
   /**
    * Sets the range start of the context to the bound at the given index.
    */
   void startAtMinX(final int index) {
      // The WithOffset variants differ only in optionally growing the bound; these plain forms
      // never grow it.
      startAtBoundMinX(getBoundOrOffset(index, false));  
   }  

   /**
    * Sets the range start of the context to the bound at the given index,
    * optionally grown by the default offset.
    */
   void startAtMinXWithOffset(final int index, final boolean useDefaultOffset) {
      startAtBoundMinX(getBoundOrOffset(index, useDefaultOffset));  
   }  
   
   void startAtBoundMinX(final RoutingBound bound) {
      setRangeStart(bound.getMinX());
   }
   
   /**
    * Sets the range start of the context to the bound at the given index.
    */
   void startAtMinY(final int index) {
      startAtBoundMinY(getBoundOrOffset(index, false));
   }
   
   void startAtMinYWithOffset(final int index, final boolean useDefaultOffset) {
      startAtBoundMinY(getBoundOrOffset(index, useDefaultOffset));
   }
   
   void startAtBoundMinY(final RoutingBound bound) {
      setRangeStart(bound.getMinY());
   }
   
   /**
    * Sets the range end of the context to the bound at the given index.
    */
   void endAtMaxX(final int index) {
      endAtBoundMaxX(getBoundOrOffset(index, false));
   }

   void endAtMaxXWithOffset(final int index, final boolean useDefaultOffset) {
      endAtBoundMaxX(getBoundOrOffset(index, useDefaultOffset));
   }
   
   void endAtBoundMaxX(final RoutingBound bound) {
      setRangeEnd(bound.getMaxX());
   }
   
   /**
    * Sets the range end of the context to the bound at the given index.
    */
   void endAtMaxY(final int index) {
      endAtBoundMaxY(getBoundOrOffset(index, false));  
   }
   
   void endAtMaxYWithOffset(final int index, final boolean useDefaultOffset) {
      endAtBoundMaxY(getBoundOrOffset(index, useDefaultOffset));  
   }
   
   void endAtBoundMaxY(final RoutingBound bound) {
      setRangeEnd(bound.getMaxY());
   }
   
   private void setRangeEnd(final double end) {
      // Only the end changes; the current start is read back and kept.
      context.setRange(getRangeStart(), end);
   }
      
   private void setRangeStart(final double start) {
      // Only the start changes; the current end is kept, so start and end can be set in either
      // order.
      context.setRange(start, getRangeEnd());
   }
   
   protected double getRangeStart() {
      return context.getRangeStart();      
   }
   
   protected double getRangeEnd() {
      return context.getRangeEnd();
   }  
 }
