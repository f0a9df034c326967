/*
 * Base for routing processors: attach stores the context and settings that subclasses read through
 * the protected getters, detach clears them, and the three visit callbacks do nothing unless
 * overridden.
 */
package polyline.routing;

import java.util.List;

public abstract class AbstractLayoutProcessor implements NodeChange {
  private LayoutContext context;
  private Settings settings;

  protected Settings getSettings() {
    return this.settings;
  }

  protected LayoutContext getContext() {
    return this.context;
  }

  public void visitNode(Annotated data) {}

  public void visitEdges(Annotated data, List edges) {}

  public void visitGroup(Annotated data) {}

  public void attach(LayoutContext context, Settings settings) {
    this.context = context;
    this.settings = settings;
  }

  /**
   * After detach both getters return null, so subclasses may use them only between attach and
   * detach.
   */
  public void detach() {
    this.context = null;
    this.settings = null;
  }

}
