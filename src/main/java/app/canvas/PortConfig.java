package app.canvas;

/** A named port configuration: up to seven parts. */
class PortConfig {
    /**
     * The name is fixed, and every part starts as null until it is set.
     */
    final String name;
    NodeConfig nodeConfig;
    EdgeConfig edgeConfig;
    LabelConfig labelConfig;
    GroupConfig groupConfig;
    ItemConfig itemConfig;
    SelectionConfig selectionConfig;
    BoundsListener boundsListener;

    PortConfig(String name) {
        this.name = name;
    }
}
