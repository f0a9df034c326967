/*
 * Holds one handler field per slot under a fixed name. Each field is null until assigned, and the
 * fields are package-visible and set directly, so the bundle never checks which slots are filled.
 */
package app.canvas;

/** The handlers a named style gives, one per slot. */
class StyleBundle {
    final String name;
    Painter painter;
    BoundsHandler boundsHandler;
    HitTester hitTester;
    SelectionHandler selectionHandler;
    PortHandler portHandler;
    PathCalculator pathCalculator;
    LabelHandler labelHandler;
    CopyHandler copyHandler;
    ArrowHandler arrowHandler;
    ShapeHandler shapeHandler;
    BendHandler bendHandler;
    UserDataHandler userDataHandler;
    IntersectionHandler intersectionHandler;
    StyleInitializer initializer;
    ClipHandler clipHandler;
    OrderHandler orderHandler;

    StyleBundle(String name) {
        this.name = name;
    }
}
