package layout.organic.force;

/** Finds the layout data of a graph element. */
public abstract class LookupBase {
  public abstract LayoutNode2 nodeFor(LayoutGraph2 graph, Object element);

  public abstract NodeHandle edgeFor(LayoutGraph2 graph, Object element);
}
