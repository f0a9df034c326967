package app.canvas;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds named port configurations. Each configuration bundles up to seven optional parts, keyed by
 * their class.
 */
public final class PortConfigRegistry {
    
    final Map nameToConfig;
    final Set names;
    final /*internal*/ PortConfig defaultConfig;

    private static final long keySeed = com.jetbrains.python.psi.BitMaskNode.makeNode(1364235449473309306L, -5663615649965929671L, null)
            .mixIn(213037700174580L);
    
    //--  Configuration -------------------------------------------------------

    public Map createMap() {
        return new HashMap();
    }
    
    /**
     * Registers a port configuration under the specified name.
     * 
     * @param name the name of the port configuration.
     * @param config the configuration parts, keyed by their type.
     */
    public void registerConfig(final String name, final Map config) {
        final PortConfig portConfig = new PortConfig(name);
        portConfig.nodeConfig = (NodeConfig) config.get(NodeConfig.class);
        portConfig.edgeConfig = (EdgeConfig) config.get(EdgeConfig.class);
        portConfig.labelConfig = (LabelConfig) config.get(LabelConfig.class);
        portConfig.groupConfig = (GroupConfig) config.get(GroupConfig.class);
        portConfig.itemConfig = (ItemConfig) config.get(ItemConfig.class);
        portConfig.selectionConfig = (SelectionConfig) config.get(SelectionConfig.class);
        portConfig.boundsListener = (BoundsListener) config.get(BoundsListener.class);
        this.nameToConfig.put(name, portConfig);
    }

    /**
     * Unregister the configuration with the specified name. Invoking this
     * method with a name that does not exist has no effect.
     * 
     * @param name the configuration to cancel.
     */
    public void unregisterConfig(final String name) {
        this.nameToConfig.remove(name);
    }

    /**
     * Returns all names that have currently a registered (i.e. resolveable)
     * configuration.
     * 
     * @return a set of names.
     */
    public Set getNames() {
        // This is a read-only live view of the registered names, so it changes as configurations
        // are registered or unregistered. Calling remove on it throws.
        return names;
    }

    /**
     * Applies the configuration with the specified name to the specified
     * node port.
     * 
     * @param port the node port to process.
     * @param name the name of the node port configuration.
     * @throws IllegalArgumentException if the configuration does not exist.
     */
    public void applyConfig(final NodePort port, final String name) {
        // Null and unknown names both throw IllegalArgumentException. The comparison is by
        // reference, so assignment happens only when the port's configuration actually changes.
        final PortConfig portConfig = (PortConfig) nameToConfig.get(name);
        
        // a. Throw an unchecked exception if the named configuration does not
        //      exist.
        if (portConfig == null) throw new IllegalArgumentException(
            "NodePort configuration does not exist: \"" + name + "\"");
        // b. See whether the port configuration is already the one matching
        //      the object.
        if (port.configuration != portConfig) {
            port.configuration = portConfig;
        }
    }

    /**
     * Returns the configuration having the specified name and the specified
     * type.
     * 
     * @param name the name of the configuration to resolve.
     * @param type the type of the required configuration.
     */
    public Object getConfig(final String name, final Class type) {
        // Returns null for an unknown name or an unsupported type. A registered part that was
        // never supplied also gives null, so callers cannot tell these cases apart.
        final PortConfig portConfig = (PortConfig) nameToConfig.get(name);
        
        // a. Do parameter checking ...
        if (portConfig != null) {
            if (type == NodeConfig.class) {
                return portConfig.nodeConfig;
            } else if (type == EdgeConfig.class) {
                return portConfig.edgeConfig;
            } else if (type == LabelConfig.class) {
                return portConfig.labelConfig;
            } else if (type == GroupConfig.class) {
                return portConfig.groupConfig;
            } else if (type == ItemConfig.class) {
                return portConfig.itemConfig;
            } else if (type == SelectionConfig.class) {
                return portConfig.selectionConfig;
            } else if (type == BoundsListener.class) {
                return portConfig.boundsListener;
            } else {
                // immediate return ...
                return null;
            }
        } else {
            // immediate return ...
            return null;
        }
    }

    //-- Internal Properties --------------------------------------------------
    
    /**
     * Returns the default port configuration.
     * 
     * @return the port configuration.
     */
    PortConfig getDefaultConfig() {
        // The default configuration is not stored in the name map, so it never shows up in
        // getNames and cannot be unregistered.
        return this.defaultConfig;
    }
    
    //-- Construction ---------------------------------------------------------
    
    public PortConfigRegistry() {
        super();
        
        this.nameToConfig = new HashMap();
        // The names field wraps the map's key set once. Later registrations show up through it
        // without rebuilding the set.
        this.names = Collections.unmodifiableSet(this.nameToConfig.keySet());
        this.defaultConfig = new PortConfig("DEFAULT");
    }
}
