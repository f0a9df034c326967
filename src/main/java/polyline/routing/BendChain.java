package polyline.routing;

import java.util.ArrayList;

/** The candidates of a found route, from the source to the target. */
class BendChain extends ArrayList<Bend> {
    ArrayList<Bend> getBends() {
        // The list itself, so changes show in the chain.
        return this;
    }
}
