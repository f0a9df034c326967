package app.layout;


import app.geom.DiagramPoint;

import java.util.List;

/** A parameter of the label models' methods: for an edge label, the edge's path. */
public interface LayoutContext {
    /** The path's points, from the source end to the target end. */
    List<DiagramPoint> getPath();
}
