/*
 * Pre-step that sets a width on each edge whose width is 0 or still the default spring length. The
 * new width comes from the LENGTH_KEY data when present, or else from the layouter's spring
 * length.
 */
package layout.organic.force;

import app.graph.DataSource;
import app.graph.Edge;
import app.graph.EdgeCursor;

class EdgeWidthDefaults implements LayoutCallback {
  private ForceDirectedLayouter layouter;

  EdgeWidthDefaults(ForceDirectedLayouter layouter) {
    this.layouter = layouter;
  }

  @Override
  public void apply(LayoutState graph, DefaultLayoutGraph layoutGraph) {
    boolean flag = Flags.enabled;

    DataSource lengths = layoutGraph.getGraph().getData(ForceDirectedLayouter.LENGTH_KEY);

    for (
    EdgeCursor ec = layoutGraph.getGraph().getEdgeCursor(); ec.ok();
    ec.next()) {
        Edge edge = ec.current();
        EdgeItem edgeInfo = layoutGraph.getEdge(edge);
      if(edgeInfo.getWidth() == 0 || edgeInfo.getWidth() == ForceDirectedLayouter.DEFAULT_SPRING_LENGTH) {
        double newVal = layouter.getSpringLength();
        if(lengths != null) {
          int i = lengths.getInt(edge);
          // Zero or negative data values keep the spring length. Edges with any other width are
          // not touched.
          if(i > 0) newVal = i;
        }

        edgeInfo.setWidth(newVal);
      }

      if(flag) break;
    }
  }
}
