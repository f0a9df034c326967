package app.canvas;

/**
 * Passes every change event on to its ForwardingHost.
 */
class ForwardingListener implements ListenerTarget {
    
    private final ForwardingHost outer;
    
    /**
     * Creates a new (inner) instance of this listener.
     *
     * @param outer the enclosing object instance.
     */
    ForwardingListener(final ForwardingHost outer) {
        super();
        this.outer = outer;
    }
    
    //-- ListenerTarget Interface ---------------------------------------------
    
    public void onChange(final ChangeEvent e) {
        // Dispatching goes through the host's static accessor, so the host keeps control of how
        // events are delivered.
        ForwardingHost.dispatch(outer, e);
    }
}
