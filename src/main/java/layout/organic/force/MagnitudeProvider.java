/*
 * Single-method contract that yields a scalar magnitude for a node under a given layout state.
 */
package layout.organic.force;

interface MagnitudeProvider {
    double computeMagnitude(LayoutNode node, LayoutState state);
}
