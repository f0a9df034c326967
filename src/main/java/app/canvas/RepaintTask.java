package app.canvas;

/**
 * Refreshes the window content first and then repaints the display, so the repaint shows the
 * refreshed state.
 */
class RepaintTask implements Runnable {
    
    private final EditorWindow owner;

    /**
     * Creates a new (inner) runnable instance, at the time of creation 
     * capturing a reference to the enclosing object instance.
     * 
     * @param owner the enclosing editor window.
     */
    RepaintTask(final EditorWindow owner) {
        super();
        this.owner = owner;
    }
    
    //-- Runnable Interface ---------------------------------------------------
    
    public void run() {
        EditorWindow.getContent(owner).refresh();
        EditorWindow.getDisplay(owner).repaint();
    }
}
