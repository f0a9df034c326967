package polyline.routing;

import java.util.ArrayList;

/** Makes the further splits of routes that stay together past a split. */
class LayoutStageFactory {
    PolylineSplit createSplit(ArrayList routes, int index) {
        // Passes itself on, so nested splits come from the same factory.
        return new PolylineSplit(routes, index, this);
    }
}
