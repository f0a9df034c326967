package layout.tree;

import app.util.AbstractDataSource;

import java.util.HashMap;

/**
 * Returns the any-side target port constraint of a data holder where one is
 * registered, else the target port constraint of the outer stage.
 */
class AnySideTargetPortMap extends AbstractDataSource {
   private final HashMap anySideTargetPortConstraints;
   private final PortConstraintStage outer;
   
   AnySideTargetPortMap(final PortConstraintStage stage, final HashMap constraints) {
      outer = stage;
      anySideTargetPortConstraints =  constraints;
   }
   
   @Override
   public Object get(final Object dataHolder) {
     // Uses containsKey, so a holder mapped to null returns null; only unregistered holders fall
     // back to the outer stage's target constraint.
     return anySideTargetPortConstraints.containsKey(dataHolder) ?
         anySideTargetPortConstraints.get(dataHolder) :
         PortConstraintStage.targetPortConstraints(outer).get(dataHolder);
   }
   
}
