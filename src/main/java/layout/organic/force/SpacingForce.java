/*
 * Pulls a node toward the neighbouring grid constraints on either side of its cell in
 * ForceLayoutData. The x term is used for pinned nodes and the y term for other visible nodes.
 * Each side contributes a signed pull along (target - position) whose strength depends on the
 * exponent, default 2, and on a range of at least MAX_DISTANCE. The cell index comes from
 * lookupResult, so every node needs a mapping.
 */
package layout.organic.force;

final class SpacingForce implements Force {
    private int exponent;
    private static final double MAX_DISTANCE = 300.0D;
    private final ForceLayoutData layout;

    SpacingForce(ForceLayoutData layout) {
        this.layout = layout;
        this.exponent = 2;
    }

    public int getExponent() {
        return this.exponent;
    }

    public void setExponent(int exponent) {
        this.exponent = exponent;
    }

    private double computeAxisForce(double position, double target, double spacing) {
        boolean altFlow = LayoutSettings.altFlow;
        double delta = target - position;
        double distance = Math.abs(delta);
        if(distance < MIN_DISTANCE) {
            return 0.0D;
        }

        // Spacing below MAX_DISTANCE has no effect, so range is 300 for ordinary links.
        double range = Math.max(MAX_DISTANCE, spacing);
        double factor;
        switch(this.exponent) {
            case 1:
                factor = 1.0D / range;
                if(altFlow) {
                    break;
                }

                return factor * delta;
            case 2:
                break;
            default: {
                double generalFactor = MathUtil.power(distance / range, this.exponent) / distance;
                return generalFactor * delta;
            }
        }

        // Quadratic case: signed distance squared over range squared. Example: position 0, target
        // 150 and range 300 give 150 / 90000 * 150 = 0.25.
        factor = distance / (range * range);
        if(!altFlow) {
            return factor * delta;
        }

        factor = MathUtil.power(distance / range, this.exponent) / distance;
        return factor * delta;
    }

    private double computeXSpacing(LayoutNode node) {
        double force = 0.0D;
        int index = this.layout.lookupResult(node).getNearX().getIndex();
        // The edge before the node's cell uses link index - 1, and the edge after it uses link
        // index. A node at either end of the array feels only its single neighbour.
        if(index > 0) {
            force += this.computeAxisForce(node.getX(), ForceLayoutData.getHorizontalEdges(this.layout)[index - 1].getPosition(), ForceLayoutData.horizontalSpacingOf(this.layout, index - 1));
        }

        if(index + 1 < ForceLayoutData.getHorizontalEdges(this.layout).length) {
            force += this.computeAxisForce(node.getX(), ForceLayoutData.getHorizontalEdges(this.layout)[index + 1].getPosition(), ForceLayoutData.horizontalSpacingOf(this.layout, index));
        }

        return force;
    }

    private double computeYSpacing(LayoutNode node) {
        double force = 0.0D;
        int index = this.layout.lookupResult(node).getNearY().getIndex();
        if(index > 0) {
            force += this.computeAxisForce(node.getY(), ForceLayoutData.getVerticalEdges(this.layout)[index - 1].getPosition(), ForceLayoutData.verticalSpacingOf(this.layout, index - 1));
        }

        if(index + 1 < ForceLayoutData.getVerticalEdges(this.layout).length) {
            force += this.computeAxisForce(node.getY(), ForceLayoutData.getVerticalEdges(this.layout)[index + 1].getPosition(), ForceLayoutData.verticalSpacingOf(this.layout, index));
        }

        return force;
    }

    public Vector3 applyForce(LayoutNode node, LayoutState state, MutableVector3 result) {
        if(node.isPinned()) {
            // Pinned nodes get only the x term, written with set, so any earlier content of result
            // is lost.
            result.set(this.computeXSpacing(node), 0.0D, 0.0D);
            if(!LayoutSettings.altFlow) {
                return result;
            }
        }

        // A node that is neither pinned nor visible gets result back exactly as passed.
        if(node.isVisible()) {
            result.set(0.0D, this.computeYSpacing(node), 0.0D);
        }

        return result;
    }
}
