/*
 * Moves each node's geometry so it is centered on the position the layouter computed for that
 * node. For a ProxyLayoutGraph it walks the proxy's node collection and changes the proxy's
 * geometry. Otherwise it uses the layout graph directly. Nodes the layouter cannot find are left
 * where they are.
 */
package layout.organic.force;

import app.graph.NodeCollection;
import app.layout.GraphGeometry;
import app.layout.LayoutGraph;
import app.layout.NodeLayout;
import app.layout.ProxyLayoutGraph;

import java.util.Iterator;

public class NodeLabelCenterer extends AbstractLayouter {
  public NodeLabelCenterer(LayoutOptions options,
    LayoutGraph layoutGraph) {
    super(options, layoutGraph);
  }

  public void run() {
    boolean bailOut = LayoutSettings.bailOut;
    GraphGeometry nodeLabels;
    Iterator nl;
    if (layoutGraph instanceof ProxyLayoutGraph) {
      ProxyLayoutGraph l = (ProxyLayoutGraph)layoutGraph;
      NodeCollection ln = l.getNodeCollection();
      nodeLabels = l.getGeometry();
      nl = ln.iterator();
      if (bailOut) {
        nl = layoutGraph.nodeObjects();
        nodeLabels = layoutGraph;
      }
    } else {
      nodeLabels = layoutGraph;
      nl = layoutGraph.nodeObjects();
    }

    while (nl.hasNext()) {
      Object node = nl.next();

      LayoutNode nres = layouter.findNode(node);
      if (nres == null) {
        continue;
      }
      NodeLayout label = nodeLabels.getNodeGeometry(node);
      // Example: a 40x20 geometry for a node at (100,50) is placed at (80,40).
      double h = label.getHeight();
      double w = label.getWidth();
      // Offsets by half the geometry's own size, so the geometry's center lands on the layout
      // node's position.
      label.setLocation(nres.getX() - w / 2, nres.getY()
        - h / 2);

      if (bailOut) {
        break;
      }
    }
  }
}
