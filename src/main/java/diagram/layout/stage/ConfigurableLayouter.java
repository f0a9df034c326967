package diagram.layout.stage;

import app.layout.LayoutStage;

/** A layout stage that can be switched off. */
public class ConfigurableLayouter extends LayoutStage {
    /**
     * Stages start active until setActive(false) is called.
     */
    private boolean active = true;

    public void setActive(boolean active) {
        this.active = active;
    }
}
