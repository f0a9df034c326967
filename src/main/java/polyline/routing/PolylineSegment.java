package polyline.routing;

import app.base.Edge;
import app.layout.EdgeInfo;
import app.model.EdgeModel;

import java.util.Iterator;
import java.util.List;

/**
 * Segment that carries its own list of bend nodes, along with a weight, a routed flag and an
 * owning force model.
 */
public class PolylineSegment extends Flags {
   /**
    * Set only by the first constructor, and stays null with the EdgeModel one.
    */
   private List bends;
   private double weight;
   private boolean routed;
   private ForceModel layoutOwner;

   public PolylineSegment(Edge edge, int index, EdgeInfo info, Constraint first, Constraint second, Constraint third, List bends) {
      super(edge, index, info, first, second, third);
      this.bends = bends;
   }

   public PolylineSegment(Edge edge, int index, EdgeModel model) {
      super(edge, index, model);
   }

   ForceModel getLayoutOwner() {
      return this.layoutOwner;
   }

   void setLayoutOwner(ForceModel owner) {
      this.layoutOwner = owner;
   }

   public int getBendCount() {
      return this.bends.size();
   }

   public LayoutNode getBend(int index) {
      return (LayoutNode)this.bends.get(index);
   }

   /**
    * The base bends are handled first, then each bend node in list order. A null list is skipped.
    */
   public void applyToBends(ForceModel model) {
      boolean earlyExit = RouterSupport.EARLY_EXIT;
      super.applyToBends(model);
      if (this.bends != null) {
         Iterator iterator = this.bends.iterator();

         while(iterator.hasNext()) {
            LayoutNode node = (LayoutNode)iterator.next();
            node.apply(model);
            if (earlyExit) {
               break;
            }
         }
      }

   }

   double getWeight() {
      return this.weight;
   }

   void setWeight(double weight) {
      this.weight = weight;
   }

   public boolean isRouted() {
      return this.routed;
   }

   public void setRouted(boolean routed) {
      this.routed = routed;
   }
}
