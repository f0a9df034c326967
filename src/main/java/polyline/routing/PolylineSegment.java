/*
 * A Flags segment that also carries a list of bend nodes, a weight, a routed flag and an owning
 * force model. applyToBends first runs the inherited step, then applies the same model to each
 * bend in list order.
 */
package polyline.routing;

import app.graph.Edge;
import app.layout.Side;
import app.model.EdgeModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PolylineSegment extends Flags {
   private List bends;
   private double weight;
   private boolean routed;
   private ForceModel layoutOwner;

   public PolylineSegment(Edge edge, int index, Side side, Span source, Span anchor, Span target, List bends) {
      super(edge, index, side, source, anchor, target);
      // Stores the caller's list itself, so later changes to that list show up here.
      this.bends = bends;
   }

   public PolylineSegment(Edge edge, int index, EdgeModel model) {
      // Takes the side from the model, leaves the three spans null and starts with an empty,
      // growable bend list.
      this(edge, index, model.getSide(), null, null, null, new ArrayList());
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

   public void applyToBends(ForceModel model) {
      boolean earlyExit = RouterSupport.EARLY_EXIT;
      super.applyToBends(model);
      // A null bend list, possible only through the first constructor, is skipped.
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
