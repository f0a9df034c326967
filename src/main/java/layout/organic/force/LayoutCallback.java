/*
 * A hook given the layout state and the graph information to act on.
 */
package layout.organic.force;

public interface LayoutCallback {
  void apply(LayoutState state, DefaultLayoutGraph graph);  
}
