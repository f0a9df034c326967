/*
 * Callbacks that receive a layout state, a step magnitude provider, nodes and a damper, then
 * apply.
 */
package layout.organic.force;

import java.util.List;

interface ForceVisitor {
  void visitState(LayoutState state);
  void visitStep(MagnitudeProvider stepper);
  void visitNodes(List nodeList);
  void visitRegion(ForceDamper damper);
  void apply();
}
