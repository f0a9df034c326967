/*
 * Acts as an element factory that sends node and edge creation to the GraphBuilder it belongs to,
 * while graph creation and copying go to the wrapped factory.
 */
package app.canvas;

import app.graph.Edge;
import app.graph.GraphData;
import app.graph.Node;
import app.util.ElementFactory;
import java.util.Map;

class FactoryWrapper implements ElementFactory {
  private final GraphBuilder owner;
  private final ElementFactory innerFactory;

  /**
   * Both references are stored as given; neither is checked for null.
   */
  FactoryWrapper(GraphBuilder graphBuilder, ElementFactory factory) {
    owner = graphBuilder;
    innerFactory = factory;
  }

  public Node createNode(GraphData graphData, Node realizer) {
    return owner.createNode(graphData, realizer);
  }

  /**
   * The parameter named owner hides the field, which is why the builder is reached through
   * this.owner.
   */
  public Edge createEdge(GraphData graphData, Node owner, Node node, Edge edge) {
    return this.owner.createEdge(graphData, owner, node, edge);
  }

  public GraphData createGraph() {
    return innerFactory.createGraph();
  }

  public void copyGraph(GraphData graphData, GraphData graphData1) {
    innerFactory.copyGraph(graphData, graphData1);
  }

  public void copyGraph(GraphData graphData, GraphData graphData1, Map map, Map map1) {
    innerFactory.copyGraph(graphData, graphData1, map, map1);
  }
}
