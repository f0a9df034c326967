package diagram.layout.hierarchic.config;

/** The spacing of a layered layout: between layers, and between nodes of a layer. */
public class SpacingConfig {
    /**
     * Defaults are 60 between layers and 20 between neighbouring nodes of a layer.
     */
    private double layerSpacing = 60;
    private double nodeDistance = 20;
    /**
     * Stays null until a setting is given.
     */
    private AlignmentSetting alignmentSetting;

    public double getLayerSpacing() {
        return layerSpacing;
    }

    /**
     * The setters take any value; no range is checked.
     */
    public void setLayerSpacing(double layerSpacing) {
        this.layerSpacing = layerSpacing;
    }

    public double getNodeDistance() {
        return nodeDistance;
    }

    public void setNodeDistance(double nodeDistance) {
        this.nodeDistance = nodeDistance;
    }

    public void setAlignmentSetting(AlignmentSetting alignmentSetting) {
        this.alignmentSetting = alignmentSetting;
    }
}
