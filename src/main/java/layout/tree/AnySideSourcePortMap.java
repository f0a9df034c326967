package layout.tree;

import app.util.AbstractDataSource;

import java.util.HashMap;

/**
 * Returns the any-side source port constraint of a data holder where one is
 * registered, else the source port constraint of the outer stage.
 */
class AnySideSourcePortMap extends AbstractDataSource {
   
   private final HashMap anySideSourcePortConstraints;   
   private final PortConstraintStage outer;
   
   AnySideSourcePortMap(final PortConstraintStage stage, final HashMap constraints) {
      outer = stage;
      anySideSourcePortConstraints = constraints;
   }

    @Override
    public Object get(final Object dataHolder) {
      // Uses containsKey rather than a null check, so a holder registered with a null constraint
      // yields null instead of falling back to the outer stage.
      return anySideSourcePortConstraints.containsKey(dataHolder) ? 
            anySideSourcePortConstraints.get(dataHolder) : 
            PortConstraintStage.sourcePortConstraints(outer).get(dataHolder);
    }
 
}
