/*
 * Answers hit tests on a diagram view in three stages. It gathers candidate elements in the view's
 * drawing order, lets HitResult pick what lies under the point, and then, if a label was hit, may
 * turn that into a hit on the label's owning node or port. Which order is used depends on the
 * zoom, and elements are filtered through HitFilter unless the view asks to include invisible
 * ones. The view is fixed at construction and the graph is fetched from it on every call.
 */
package app.canvas;

import app.graph.Node;
import app.util.FilteredIterator;
import java.util.Iterator;

public class HitTester implements HitTestable {
  private ViewTransform view;

  public HitTester(ViewTransform view) {
    this.view = view;
  }

  public HitResult hitTest(double x, double y, int hits, boolean testBends) {
    HitResult result = createHitResult(getView(), getGraph(), x, y, hits, testBends);
    
    // The label redirect runs only when testBends is true, bit 16 of hits is set and the result
    // holds a label hit; otherwise the plain result is returned.
    if (testBends && (hits & 16) != 0 && result.hasLabelHit()) {
      NodeLabel label = result.getHitLabel();
      
      if (!label.isEmpty()) {
        // With both bits 1 and 64 set, the port is tried before the node, so a point inside both
        // yields the port; for example, hits = 1|16|64 = 81 over a visible port returns that port.
        if ((hits & 1) != 0 && (hits & 64) != 0) {
          DiagramNode owner = label.getOwner();

          if (owner != null) {
            Object model = label.getLabelModel();
            
            if (model instanceof PortLabelModel) {
              NodePort port = PortLabelModel.portFor(owner, label.getModelParameter());
              
              if (port != null && port.isVisible() && port.contains(x, y)) {
                return resultFor(port);
              }

              // If the port is missing, hidden or not under the point, the label's owner node is
              // the fallback.
              if (owner.getNode() != null && owner.contains(x, y)) {
                return resultFor(owner.getNode());
              }
            } else {
              if (owner.getNode() != null && owner.contains(x, y)) {
                return resultFor(owner.getNode());
              }
            }
          }
        } else if ((hits & 1) != 0) {
          DiagramNode node = label.getOwner();

          if (node != null && node.getNode() != null && node.contains(x, y)) {
            return resultFor(node.getNode());
          }
        } else if ((hits & 64) != 0) {
          DiagramNode node = label.getOwner();

          if (node != null) {
            Object model = label.getLabelModel();

            if (model instanceof PortLabelModel) {
              NodePort port = PortLabelModel.portFor(node, label.getModelParameter());
              
              if (port != null && port.isVisible() && port.contains(x, y)) {
                return resultFor(port);
              }
            }
          }
        }
      }
    }
    
    return result;
  }

  /**
   * Protected so subclasses can supply their own way of turning candidates into a HitResult.
   */
  protected HitResult createHitResult(ViewTransform viewtransform, DiagramController graph, double x, double y, int hits, boolean testBends) {
    Iterator hitIter = hitIterator(viewtransform, graph, hits);
    return new HitResult(graph, hitIter, x, y, testBends);
  }

  protected ViewTransform getView() {
    return this.view;
  }

  protected DiagramController getGraph() {
    return getView().getDiagram();
  }

  /**
   * Uses the detail order when the zoom is at or above the sloppy threshold and the sloppy order
   * below it; for example, zoom 0.3 with threshold 0.5 takes the sloppy order. Renderers that are
   * not an OrderedRenderer get a DefaultElementOrder.
   */
  private static Iterator hitIterator(ViewTransform viewtransform, DiagramController graph, int hits) {
    long skip = stringKey ^ 0xa5b35416979L;
    ElementOrder finder;

    if (viewtransform.getDrawer() instanceof OrderedRenderer) {
      OrderedRenderer canvas = (OrderedRenderer) viewtransform.getDrawer();
      finder = viewtransform.getZoom() >= viewtransform.getSloppyThreshold() ?
          canvas.getDetailOrder() : canvas.getSloppyOrder();
    } else {
      finder = new DefaultElementOrder();
    }

    Object filterFlag = viewtransform.getClientProperty("Graph2DView.hitTestInvisibleElements");

    // Only Boolean.TRUE turns filtering off; null or any other value, including the string "true",
    // keeps the HitFilter.
    if (!Boolean.TRUE.equals(filterFlag)) {
      int nodeMask = 1;
      int edgeMask1 = 1;
      int edgeMask2 = 1;
      int edgeMask3 = 1;
      return new FilteredIterator(finder.elements(graph, hits), 
          new HitFilter(graph, nodeMask, edgeMask1, edgeMask2, edgeMask3));
    } else {
      return finder.elements(graph, hits);
    }
  }

  private static final long stringKey = com.jetbrains.python.psi.BitMaskNode.makeNode(
      -2983043951051133755L, -1417694052836304313L, null).mixIn(20491395171166L);

  /**
   * Builds a fresh result holding just the node, so other hits in the original result are dropped.
   */
  private static HitResult resultFor(Node element) {
    HitResult result = new HitResult();
    result.setHitNode(element); return result;
  }

  private static HitResult resultFor(NodePort element) {
    HitResult result = new HitResult();
    result.setHitPort(element); return result;
  }
}
