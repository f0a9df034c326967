/*
 * Keeps nodes inside a rectangle with rounded corners, described by its origin, width, height and
 * corner radius. As a Force, applyForce places a node in a corner zone or in an edge band and adds
 * a push back toward the centre, scaled by radius. The corner zones delegate to
 * computeContactForce, which uses a threshold equal to radius times damping. As a LayoutCallback,
 * apply translates every node so the layout graph's offset point lands on the box centre. A
 * non-positive width or height disables the force.
 */
package layout.organic.force;

import app.graph.Node;
import app.graph.NodeCursor;

public class NodeBounds implements Force, LayoutCallback {
    private double x;
    private double y;
    private double width;
    private double height;
    /**
     * Fraction of radius that gives the contact threshold in computeContactForce. The defaults,
     * 0.5 and radius 50, give a threshold of 25.
     */
    private double damping;
    private double radius;
    /**
     * Cached as y + height / 2, and centerX as x + width / 2. Every setter of x, y, width or
     * height and setFrame refresh these values, so the frame must only be changed through them.
     */
    private double centerY;
    private double centerX;

    public double getRadius() {
        return this.radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public double getDamping() {
        return this.damping;
    }

    public void setDamping(double damping) {
        this.damping = damping;
    }

    public double getHeight() {
        return this.height;
    }

    public void setHeight(double height) {
        this.height = height;
        this.centerY = this.y + this.height / 2.0D;
    }

    public double getWidth() {
        return this.width;
    }

    public void setWidth(double width) {
        this.width = width;
        this.centerX = this.x + this.width / 2.0D;
    }

    public double getX() {
        return this.x;
    }

    public void setX(double x) {
        this.x = x;
        this.centerX = this.x + this.width / 2.0D;
    }

    public double getY() {
        return this.y;
    }

    public void setY(double y) {
        this.y = y;
        this.centerY = this.y + this.height / 2.0D;
    }

    public NodeBounds() {
        this.damping = 0.5D;
        this.radius = 50.0D;
        this.centerX = this.x + this.width / 2.0D;
        this.centerY = this.y + this.height / 2.0D;
    }

    public void setFrame(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.centerX = this.x + this.width / 2.0D;
        this.centerY = this.y + this.height / 2.0D;
    }

    /**
     * The presets are overwritten: setFrame replaces the zero frame and the radius argument
     * replaces 50, while damping stays 0.5.
     */
    public NodeBounds(double x, double y, double width, double height, double radius) {
        this.damping = 0.5D;
        this.radius = 50.0D;
        this.centerX = this.x + this.width / 2.0D;
        this.centerY = this.y + this.height / 2.0D;
        this.setFrame(x, y, width, height);
        this.radius = radius;
    }

    public Vector3 applyForce(LayoutNode node, LayoutState state, MutableVector3 result) {
        boolean altFlow = LayoutSettings.altFlow;
        // A zero or negative width or height leaves result exactly as passed.
        if(!(this.width <= 0.0D) && !(this.height <= 0.0D)) {
            Vector3 position = node.getPosition();
            // Half-extents of the inner box, the area whose outside lies within radius of an edge.
            // Example: width 200 and radius 50 give (200 - 100) / 2 = 50.
            double innerHalfWidth = (this.width - 2.0D * this.radius) / 2.0D;
            double innerHalfHeight = (this.height - 2.0D * this.radius) / 2.0D;
            double offsetX = this.centerX - position.getX();
            double offsetY = this.centerY - position.getY();
            // corner regions: push back towards the rounded corner
            if(-offsetX > innerHalfWidth && -offsetY > innerHalfHeight) {
                this.computeContactForce(position.getX() - (this.centerX + innerHalfWidth), position.getY() - (this.centerY + innerHalfHeight), result);
                return result;
            }

            // The other three corners reuse computeContactForce by flipping the distance so it is
            // positive, then negating the affected result component. Here x lies left of the inner
            // box and y beyond its larger-y side, so only the x result is negated, which makes it
            // point rightward.
            if(offsetX > innerHalfWidth && -offsetY > innerHalfHeight) {
                this.computeContactForce(-position.getX() + (this.centerX - innerHalfWidth), position.getY() - (this.centerY + innerHalfHeight), result);
                result.setX(-result.getX());
                return result;
            }

            if(offsetX > innerHalfWidth && offsetY > innerHalfHeight) {
                this.computeContactForce(-position.getX() + (this.centerX - innerHalfWidth), -position.getY() + (this.centerY - innerHalfHeight), result);
                result.setX(-result.getX());
                result.setY(-result.getY());
                return result;
            }

            if(-offsetX > innerHalfWidth && offsetY > innerHalfHeight) {
                this.computeContactForce(position.getX() - (this.centerX + innerHalfWidth), -position.getY() + (this.centerY - innerHalfHeight), result);
                result.setY(-result.getY());
                return result;
            }

            horizontal: {
                if(offsetX > 0.0D) {
                    // Left band: the push grows linearly from 0 at the inner edge, and the method
                    // returns at once, so no y term is added. Example: x 0, width 200 and radius
                    // 50 give centerX 100; a node at x 20 gets (80 - 50) / 50 = 0.6.
                    if(offsetX > innerHalfWidth) {
                        result.addX((offsetX - innerHalfWidth) / this.radius);
                        return result;
                    }

                    result.addX(0.0D);
                    if(!altFlow) {
                        break horizontal;
                    }
                }

                if(-offsetX > innerHalfWidth) {
                    // Right band: offsetX + innerHalfWidth is negative here, so the push points
                    // toward smaller x.
                    result.addX((offsetX + innerHalfWidth) / this.radius);
                    return result;
                }

                result.addX(0.0D);
            }

            // The y bands follow the same rule. A node within both inner half-extents gets only
            // zero additions.
            if(offsetY > 0.0D) {
                if(offsetY > innerHalfHeight) {
                    result.addY((offsetY - innerHalfHeight) / this.radius);
                    return result;
                }

                result.addY(0.0D);
                if(!altFlow) {
                    return result;
                }
            }

            if(-offsetY > innerHalfHeight) {
                result.addY((offsetY + innerHalfHeight) / this.radius);
                return result;
            }

            result.addY(0.0D);
            return result;
        } else {
            return result;
        }
    }

    // force for a point outside a rounded corner, given its distances from the corner along both axes
    private void computeContactForce(double distanceX, double distanceY, MutableVector3 result) {
        boolean altFlow = LayoutSettings.altFlow;
        double forceX = 0.0D;
        double forceY = 0.0D;
        // Example: radius 50 and damping 0.5 give threshold 25. Distances (40, 5) satisfy 40 - 25
        // >= 5, so the push is purely along x, with forceX = -0.8.
        double threshold = this.radius * this.damping;
        if(distanceX - threshold >= distanceY) {
            forceX = -distanceX / this.radius;
            if(!altFlow) {
                result.addX(forceX);
                result.addY(forceY);
                return;
            }
        }

        if(distanceY - threshold >= distanceX) {
            forceY = -distanceY / this.radius;
            if(!altFlow) {
                result.addX(forceX);
                result.addY(forceY);
                return;
            }
        }

        // Close to the corner in both axes, for example distances (10, 10): neither one-axis test
        // holds, sqrt(200) is about 14.1, which is within 25, so both axes get -0.2.
        if(distanceX < threshold && distanceY < threshold && Math.sqrt(distanceX * distanceX + distanceY * distanceY) <= threshold) {
            forceX = -distanceX / this.radius;
            forceY = -distanceY / this.radius;
            if(!altFlow) {
                result.addX(forceX);
                result.addY(forceY);
                return;
            }
        }

        // Remaining case: neither axis dominates by the threshold, and the point lies beyond the
        // threshold circle. Both components are pushed toward a common midpoint value derived from
        // the two distances.
        double midpoint = (distanceX + distanceY) / 2.0D - Math.sqrt(threshold * threshold - (distanceX - distanceY) * (distanceX - distanceY) / 2.0D) * 0.7071067811865476D;
        double factor = (midpoint + threshold) / (this.radius * threshold);
        forceX = (midpoint - distanceX) * factor;
        forceY = (midpoint - distanceY) * factor;
        result.addX(forceX);
        result.addY(forceY);
    }

    /**
     * Shifts every node by (centerX - offsetX, centerY - offsetY), moving the graph's offset point
     * onto the box centre. Example: centre (100, 50) and offset (10, 10) move each node by (90,
     * 40).
     */
    public void apply(LayoutState state, DefaultLayoutGraph layoutGraph) {
        boolean altFlow = LayoutSettings.altFlow;
        double shiftX = this.centerX - layoutGraph.getOffsetX();
        double shiftY = this.centerY - layoutGraph.getOffsetY();
        NodeCursor cursor = layoutGraph.getGraph().nodes();

        while(cursor.hasCurrent()) {
            Node graphNode = cursor.current();
            DefaultLayoutNode layoutNode = layoutGraph.getLayoutNode(graphNode);
            layoutNode.setX(layoutNode.getX() + shiftX);
            layoutNode.setY(layoutNode.getY() + shiftY);
            cursor.advance();
            if(altFlow) {
                break;
            }
        }
    }
}
