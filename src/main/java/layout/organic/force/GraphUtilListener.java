/*
 * Callback that resets the layouter held by its GraphUtil and prepares it with the underlying
 * graph. It does nothing if that layouter is null.
 */
package layout.organic.force;

class GraphUtilListener implements LayoutCallback {
  private final GraphUtil graphUtil;

  GraphUtilListener(GraphUtil graphUtil) {
    this.graphUtil = graphUtil;
  }

  @Override
  public void apply(LayoutState graph, DefaultLayoutGraph layoutGraph) {
    if(GraphUtil.getLayouter(graphUtil) == null) return;
    GraphUtil.getLayouter(graphUtil).reset();
    GraphUtil.getLayouter(graphUtil).prepare(layoutGraph.getGraph());
  }
}
