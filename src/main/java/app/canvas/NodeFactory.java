package app.canvas;

/**
 * Factory that creates GUI components for model elements.
 */
class NodeFactory extends ComponentFactory {

    /**
     * The component returned by <code>getCache</code>.
     */
    private final ComponentCache cache;

    /**
     * Constructor
     */
    NodeFactory() {
        // No parent factory is passed.
        super(null);
        // One cache instance is built per factory and returned by getCache on every call.
        cache = new ComponentCache();
    }

    /**
     * Returns a node component.
     * @param n the model element
     * @return The Component. 
     */
    CanvasComponent createNodeComponent(ModelElement n) {
        return new NodeComponent(n);
    }

    /**
     * Returns a connector component.
     * @param n the first model element
     * @param o the second model element
     * @return The Component. 
     */
    CanvasComponent createLinkComponent(ModelElement n, ModelElement o) {
        // The connector is built from both elements, n first and o second.
        return new LinkComponent(n, o);
    }

    /**
     * Returns a component that can be used to edit the given
     * <code>DiagramNode</code>.
     *
     * @param dn The data node.
     * @return The Component.
     */
    CanvasComponent createEditorComponent(DiagramNode dn) {
        // A new editor is built for each call; none are reused.
        return new NodeEditor(dn);
    }

    /**
     * Always returns the same ComponentCache created in the constructor.
     */
    CanvasComponent getCache() {
    	return cache;
    }
}
