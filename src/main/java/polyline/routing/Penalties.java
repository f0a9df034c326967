package polyline.routing;

/** What a route pays beyond its length: per bend in a node's kept space, per step in a foreign group, per step off a group's shared route. */
public class Penalties {
    /**
     * Defaults: 1 per bend in kept space, 100 per step in a foreign group, 5 per step off the
     * shared route.
     */
    private double bendWeight = 1;
    private double groupWeight = 100;
    private double groupingPenalty = 5;

    public double getBendWeight() {
        return bendWeight;
    }

    public void setBendWeight(double bendWeight) {
        this.bendWeight = bendWeight;
    }

    public double getGroupWeight() {
        return groupWeight;
    }

    public void setGroupWeight(double groupWeight) {
        this.groupWeight = groupWeight;
    }

    public double getGroupingPenalty() {
        return groupingPenalty;
    }

    public void setGroupingPenalty(double groupingPenalty) {
        this.groupingPenalty = groupingPenalty;
    }
}
