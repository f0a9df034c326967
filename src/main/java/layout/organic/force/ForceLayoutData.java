/*
 * Holds the grid state that one force layout pass shares with its helpers: the column and row
 * links, the right-bound and left-bound constraint arrays, a raw node-to-GridSpan map, the cell
 * grid and a node spacing. The resolver, node placer, edge placer, spacing force and power-law
 * force are each built with this object, and they read and set that state through the static
 * accessors. Spacing between neighbouring constraints comes from horizontalSpacingAt and
 * verticalSpacingAt, and the settled checks compare constraint positions against it. The link and
 * edge arrays and the mappings must be set before the settled checks, the spacing lookups or
 * lookupResult are used.
 */
package layout.organic.force;

import app.layout.grid.GridColumn;
import app.layout.grid.CellGrid;
import app.layout.grid.GridRow;

import java.util.HashMap;

final class ForceLayoutData {
    private final RankAlignmentStep resolver = new RankAlignmentStep(this);
    private final NodePlacer nodePlacer;
    private final EdgePlacer edgeRouter = new EdgePlacer(this);
    private final SpacingForce repulsion;
    private final PowerLawForce orientation;
    private CellGrid config;
    /**
     * Raw map from LayoutNode to GridSpan. lookupResult casts each value, so storing any other
     * type fails with ClassCastException on lookup.
     */
    private HashMap mappings;
    /**
     * Link i governs the gap between constraint i and constraint i + 1 of the matching edge array.
     * The settled checks pass index - 1 for the pair that ends at index, and SpacingForce does the
     * same.
     */
    private GridColumn[] horizontalLinks;
    private GridRow[] verticalLinks;
    private RightBoundConstraint[] horizontalEdges;
    private LeftBoundConstraint[] verticalEdges;
    /**
     * Added once per side, that is twice, to a link's leading and trailing sizes when spacing is
     * computed.
     */
    private double nodeSpacing;

    public ForceLayoutData() {
        this.repulsion = new SpacingForce(this);
        this.nodePlacer = new NodePlacer(this);
        this.orientation = new PowerLawForce(this);
    }

    public LayoutCallback getResolver() {
        return this.resolver;
    }

    public LayoutCallback getNodePlacer() {
        return this.nodePlacer;
    }

    /**
     * Returns the same NodePlacer instance as getNodePlacer, typed through its LayoutListener
     * side.
     */
    public LayoutListener getPlacer() {
        return this.nodePlacer;
    }

    public Force getRepulsion() {
        return this.repulsion;
    }

    public PowerLawForce getOrientation() {
        return this.orientation;
    }

    public EdgePlacer getEdgeRouter() {
        return this.edgeRouter;
    }

    /**
     * Out-of-range indices, including -1 and length, yield null instead of throwing, and the
     * spacing methods turn that null into 0. The array itself must already be set.
     */
    private GridColumn getHorizontalLink(int index) {
        return index >= 0 && index < this.horizontalLinks.length?this.horizontalLinks[index]:null;
    }

    private GridRow getVerticalLink(int index) {
        return index >= 0 && index < this.verticalLinks.length?this.verticalLinks[index]:null;
    }

    private double spacingAt(int index, boolean vertical) {
        return vertical?this.verticalSpacingAt(index):this.horizontalSpacingAt(index);
    }

    /**
     * Example: minDistance 10, leading size 4, trailing size 6 and nodeSpacing 5 give max(10, 4 +
     * 6 + 10) = 20. With minDistance 30 the result is 30.
     */
    private double horizontalSpacingAt(int index) {
        GridColumn link = this.getHorizontalLink(index);
        return link == null?0.0D:Math.max(link.getMinDistance(), link.getLeadingSize() + link.getTrailingSize() + 2.0D * this.nodeSpacing);
    }

    /**
     * Row counterpart of horizontalSpacingAt, using the same max rule.
     */
    private double verticalSpacingAt(int index) {
        GridRow link = this.getVerticalLink(index);
        return link == null?0.0D:Math.max(link.getMinDistance(), link.getLeadingSize() + link.getTrailingSize() + 2.0D * this.nodeSpacing);
    }

    /**
     * Returns null for a node with no entry. SpacingForce dereferences the result directly, so
     * every node it handles needs a mapping.
     */
    GridSpan lookupResult(LayoutNode node) {
        return (GridSpan)this.mappings.get(node);
    }

    /**
     * True only if every constraint is valid and each lies at least gap beyond its predecessor.
     * gap is the larger of the two facing extents combined and the spacing the link between them
     * needs (horizontalSpacingAt).
     */
    private boolean isHorizontalSettled() {
        boolean altFlow = LayoutSettings.altFlow;
        // Element 0 is read unconditionally, so an empty array throws
        // ArrayIndexOutOfBoundsException.
        RightBoundConstraint previous = this.horizontalEdges[0];
        if(!previous.isValid()) {
            return false;
        } else {
            int index = 1;

            while(true) {
                if(index < this.horizontalEdges.length) {
                    RightBoundConstraint current = this.horizontalEdges[index];
                    // Example: previous at 0 with trailing extent 5, current with leading extent
                    // 3, and link spacing 12 give gap = max(8, 12) = 12. Current must therefore
                    // lie at 12 or beyond.
                    double gap = Math.max(current.getLeadingExtent() + previous.getTrailingExtent(), this.horizontalSpacingAt(index - 1));
                    boolean valid = current.isValid();
                    if(altFlow) {
                        return valid;
                    }

                    // A position exactly equal to previous + gap passes. Only a strictly smaller
                    // position fails.
                    if(valid && !(current.getPosition() < previous.getPosition() + gap)) {
                        previous = current;
                        ++index;
                        if(!altFlow) {
                            continue;
                        }
                    } else {
                        return false;
                    }
                }

                // Reached after every pair has passed. A one-element array is settled when its
                // single constraint is valid.
                return true;
            }
        }
    }

    /**
     * Same walk as isHorizontalSettled, over verticalEdges, using verticalSpacingAt for the link
     * between each pair.
     */
    private boolean isVerticalSettled() {
        boolean altFlow = LayoutSettings.altFlow;
        LeftBoundConstraint previous = this.verticalEdges[0];
        if(!previous.isValid()) {
            return false;
        } else {
            int index = 1;

            while(true) {
                if(index < this.verticalEdges.length) {
                    LeftBoundConstraint current = this.verticalEdges[index];
                    double gap = Math.max(current.getLeadingExtent() + previous.getTrailingExtent(), this.verticalSpacingAt(index - 1));
                    boolean valid = current.isValid();
                    if(altFlow) {
                        return valid;
                    }

                    if(valid && !(current.getPosition() < previous.getPosition() + gap)) {
                        previous = current;
                        ++index;
                        if(!altFlow) {
                            continue;
                        }
                    } else {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    /**
     * These static accessors let helpers in this package reach the private state. They are plain
     * reads and writes, and each setter returns the value it stored.
     */
    static LeftBoundConstraint[] getVerticalEdges(ForceLayoutData data) {
        return data.verticalEdges;
    }

    static RightBoundConstraint[] getHorizontalEdges(ForceLayoutData data) {
        return data.horizontalEdges;
    }

    static double verticalSpacingOf(ForceLayoutData data, int index) {
        return data.verticalSpacingAt(index);
    }

    static double spacingOf(ForceLayoutData data, int index, boolean vertical) {
        return data.spacingAt(index, vertical);
    }

    static CellGrid getConfig(ForceLayoutData data) {
        return data.config;
    }

    /**
     * isHorizontalSettledOf and checkHorizontalSettled run the same instance test; the vertical
     * pair below mirrors them.
     */
    static boolean isHorizontalSettledOf(ForceLayoutData data) {
        return checkHorizontalSettled(data);
    }

    static boolean isVerticalSettledOf(ForceLayoutData data) {
        return checkVerticalSettled(data);
    }

    static boolean checkHorizontalSettled(ForceLayoutData data) {
        return data.isHorizontalSettled();
    }

    static boolean checkVerticalSettled(ForceLayoutData data) {
        return data.isVerticalSettled();
    }

    static GridColumn[] getHorizontalLinks(ForceLayoutData data) {
        return data.horizontalLinks;
    }

    static GridRow[] getVerticalLinks(ForceLayoutData data) {
        return data.verticalLinks;
    }

    static GridColumn[] setHorizontalLinks(ForceLayoutData data, GridColumn[] links) {
        data.horizontalLinks = links;
        return links;
    }

    static GridRow[] setVerticalLinks(ForceLayoutData data, GridRow[] links) {
        data.verticalLinks = links;
        return links;
    }

    static RightBoundConstraint[] setHorizontalEdges(ForceLayoutData data, RightBoundConstraint[] edges) {
        data.horizontalEdges = edges;
        return edges;
    }

    static LeftBoundConstraint[] setVerticalEdges(ForceLayoutData data, LeftBoundConstraint[] edges) {
        data.verticalEdges = edges;
        return edges;
    }

    static CellGrid setConfig(ForceLayoutData data, CellGrid config) {
        data.config = config;
        return config;
    }

    static HashMap setMappings(ForceLayoutData data, HashMap mappings) {
        data.mappings = mappings;
        return mappings;
    }

    static GridColumn horizontalLinkAt(ForceLayoutData data, int index) {
        return data.getHorizontalLink(index);
    }

    static HashMap getMappings(ForceLayoutData data) {
        return data.mappings;
    }

    static GridRow verticalLinkAt(ForceLayoutData data, int index) {
        return data.getVerticalLink(index);
    }

    /**
     * Affects every later spacing result, because horizontalSpacingAt and verticalSpacingAt read
     * this field on each call.
     */
    static double setNodeSpacing(ForceLayoutData data, double spacing) {
        data.nodeSpacing = spacing;
        return spacing;
    }

    static double horizontalSpacingOf(ForceLayoutData data, int index) {
        return data.horizontalSpacingAt(index);
    }

    static double getNodeSpacing(ForceLayoutData data) {
        return data.nodeSpacing;
    }
}
