package app.layout.hierarchic;

import app.graph.DataSource;
import app.graph.DataValueMap;
import app.graph.NodeList;
import app.layout.LayoutGraph;

/**
 * Interface that defines keys and settings for a drawer.
 */
public interface DrawerKeys
{

  /**
   * Key for the left border of nodes.
   */
  public static final Object nodeBorderLeft = "y.layout.hierarchic.Drawer.NODE_BORDER_LEFT";

  /**
   * Key for the right border of nodes.
   */
  public static final Object nodeBorderRight = "y.layout.hierarchic.Drawer.NODE_BORDER_RIGHT";

  /**
   * Key for the top border of nodes.
   */
  public static final Object nodeBorderTop = "y.layout.hierarchic.Drawer.NODE_BORDER_TOP";

  /**
   * Key for the bottom border of nodes.
   */
  public static final Object nodeBorderBottom = "y.layout.hierarchic.Drawer.NODE_BORDER_BOTTOM";

  /**
   * Key for the distance between nodes.
   */
  public static final Object nodeDistance = "y.layout.hierarchic.Drawer.NODE_DISTANCE";

  /**
   * Assigns coordinates to the nodes of the given layers.
   */
  public void assign(LayoutGraph graph, NodeList[] nodeLists, DataSource dataProviderAdapter);

  public void setBorderLeft(double borderLeft);

  public void setBorderRight(double borderRight);

  public void setBorderBottom(double borderBottom);

  public void setDistance(double distance);

  /**
   * The layer map holds each node's layer.
   */
  public void setLayerMap(DataValueMap layerMap);

}
