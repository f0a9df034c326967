/*
 * A layout callback that pulls every node toward (originX, originY) so that node corners fit
 * inside an ellipse with that centre, using width and height as its semi-axes. apply collects
 * nodes whose fraction is exactly 1, hides them through NodeSetHelper while scaleToBoundary runs,
 * and restores them afterwards. scaleToBoundary takes one common factor from
 * computeOverlapFraction over every node corner and applies it to node positions only.
 */
package layout.organic.force;

import app.util.NodeSetHelper;
import app.graph.Node;
import app.graph.NodeCursor;
import app.graph.NodeList;
import app.layout.LayoutGraph;

public class RectangleConstraint implements LayoutCallback {
    private double originX;
    private double originY;
    private double width;
    private double height;

    public RectangleConstraint(double originX, double originY, double width, double height) {
        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;
    }

    public void apply(LayoutState state, DefaultLayoutGraph layoutGraph) {
        boolean altFlow = LayoutSettings.altFlow;
        LayoutGraph graph = layoutGraph.getGraph();
        NodeSetHelper helper = new NodeSetHelper(graph);
        NodeList fixedNodes = new NodeList();
        Node graphNode = null;
        NodeCursor cursor = graph.nodes();

        // The hasCurrent check comes first, so an empty graph still hides an empty list, runs the
        // scaling and restores.
        do {
            if(!cursor.hasCurrent()) {
                helper.hideAll(fixedNodes);
                this.scaleToBoundary(state, layoutGraph);
                helper.restore();
                return;
            }

            graphNode = cursor.current();
            if(altFlow) {
                return;
            }

            // Only a fraction of exactly 1.0 counts. Nodes with fractions just below 1 stay
            // visible and are scaled.
            if(layoutGraph.getLayoutNode(graphNode).getFraction() == 1.0D) {
                fixedNodes.add(graphNode);
            }

            cursor.advance();
        } while(!altFlow);

    }

    // shrinks all node positions towards the origin until every node corner fits into the ellipse
    private void scaleToBoundary(LayoutState state, DefaultLayoutGraph layoutGraph) {
        boolean altFlow = LayoutSettings.altFlow;
        double scale = 1.0D;
        LayoutGraph graph = layoutGraph.getGraph();
        NodeCursor cursor = graph.nodes();

        while(cursor.hasCurrent()) {
            LayoutNode node = layoutGraph.getLayoutNode(cursor.current());
            // Corners are taken as (getX ± getWidth / 2, getY ± getHeight / 2).
            double halfWidth = node.getWidth() * 0.5D;
            double pointX = node.getX();
            double halfHeight = node.getHeight() * 0.5D;
            double pointY = node.getY();
            // Takes the smallest fraction over four corners per node and over all nodes seen so
            // far. A single node with a corner far outside therefore sets the scale for the whole
            // graph.
            scale = Math.min(Math.min(Math.min(Math.min(scale,
                    computeOverlapFraction(this.originX, this.originY, this.width, this.height, pointX, pointY, halfWidth, halfHeight)),
                    computeOverlapFraction(this.originX, this.originY, this.width, this.height, pointX, pointY, -halfWidth, halfHeight)),
                    computeOverlapFraction(this.originX, this.originY, this.width, this.height, pointX, pointY, halfWidth, -halfHeight)),
                    computeOverlapFraction(this.originX, this.originY, this.width, this.height, pointX, pointY, -halfWidth, -halfHeight));
            if(altFlow) {
                break;
            }

            // A scale of 0 cannot get smaller, so the scan stops early. The second loop then moves
            // every node onto the origin.
            if(scale == 0.0D) {
                break;
            }

            cursor.advance();
        }

        // Positions move toward the origin by the common factor, which keeps their relative
        // layout. Example: scale 0.5 with origin (0, 0) moves a node at (40, 20) to (20, 10).
        // Sizes are not changed.
        if(scale < 1.0D) {
            cursor = graph.nodes();

            while(cursor.hasCurrent()) {
                DefaultLayoutNode layoutNode = layoutGraph.getLayoutNode(cursor.current());
                double nodeX = layoutNode.getX();
                double nodeY = layoutNode.getY();
                layoutNode.setX(this.originX + (nodeX - this.originX) * scale);
                layoutNode.setY(this.originY + (nodeY - this.originY) * scale);
                cursor.advance();
                if(altFlow) {
                    break;
                }
            }
        }

    }

    /**
     * Works in coordinates divided by the semi-axes, where the ellipse becomes the unit circle
     * around (centerX, centerY). The corner is point plus offset, and a corner inside or on the
     * circle yields 1. Otherwise the result is 0 or a fraction of startDistance, the node centre's
     * distance from the centre, and it stays within 0 to 1.
     */
    static double computeOverlapFraction(double centerX, double centerY, double radiusX, double radiusY, double pointX, double pointY, double offsetX, double offsetY) {
        offsetX += pointX;
        offsetY += pointY;
        double cornerX = (offsetX - centerX) / radiusX;
        double cornerY = (offsetY - centerY) / radiusY;
        // Example: centre (0, 0), radii (100, 50), a node at (10, 10) with half-sizes (5, 5). Its
        // corner (15, 15) becomes (0.15, 0.3); 0.0225 + 0.09 = 0.1125 is at most 1, so the result
        // is 1.
        if(cornerX * cornerX + cornerY * cornerY <= 1.0D) {
            return 1.0D;
        } else {
            double startX = (pointX - centerX) / radiusX;
            double startY = (pointY - centerY) / radiusY;
            double startDistance = Math.sqrt(startX * startX + startY * startY);
            double deltaX = cornerX - startX;
            double deltaY = cornerY - startY;
            double baseX = cornerX - deltaX;
            double baseY = cornerY - deltaY;
            double endX = deltaX + baseX;
            double endY = deltaY + baseY;
            double unitRadius = 1.0D;
            double baseLengthSquared = baseX * baseX + baseY * baseY;
            double cross = deltaX * endY - endX * deltaY;
            double discriminant = unitRadius * unitRadius * baseLengthSquared - cross * cross;
            if(discriminant >= 0.0D) {
                double root = Math.sqrt(discriminant);
                double hitX = (cross * baseY + baseX * root) / baseLengthSquared;
                double hitY = (-cross * baseX + baseY * root) / baseLengthSquared;
                double gapX = hitX - cornerX;
                double gapY = -1.0D + unitRadius + hitY - cornerY;
                double gap = Math.sqrt(gapX * gapX + gapY * gapY);
                // A gap at or beyond startDistance yields 0, just like a negative discriminant.
                // That value makes scaleToBoundary collapse all nodes onto the origin.
                return gap < startDistance?(startDistance - gap) / startDistance:0.0D;
            } else {
                return 0.0D;
            }
        }
    }
}
