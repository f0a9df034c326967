package layout.organic.force;

/** Finds the layout data of a graph element. */
public abstract class LookupBase {
  public abstract DefaultLayoutNode nodeFor(DefaultLayoutGraph graph, Object element);

  public abstract NodeHandle edgeFor(DefaultLayoutGraph graph, Object element);
}
