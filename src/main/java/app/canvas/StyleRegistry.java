/*
 * Keeps named style bundles, each a set of handler objects keyed by their interface class. Callers
 * build a class-to-handler map, which createTypeMap seeds with the two mandatory handlers, and
 * register it under a name. They then fetch single handlers with lookup or attach a whole bundle
 * to a class registry with assign. The name set is a read-only view over the map's keys, so it
 * reflects later register and remove calls. A separate default bundle holds only a bend handler
 * and a path calculator and is not stored in the map.
 */
package app.canvas;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class StyleRegistry {
    private static final long KEY = com.jetbrains.python.psi.BitMaskNode.makeNode(-1224467059833628523L, 2156888878225785531L, null)
            .mixIn(230242538821393L);
    private final StyleBundle defaultStyle;
    /**
     * Style name to StyleBundle; registering an existing name replaces its bundle.
     */
    Map styles;
    Set styleNames;

    private StyleRegistry() {
        super();
        long v = KEY ^ 0x383b43b14cedL;
        this.defaultStyle = new StyleBundle("DEFAULT");
        this.defaultStyle.bendHandler = new DefaultBendHandler();
        this.defaultStyle.pathCalculator = new DefaultPathCalculator();
        this.styles = new HashMap();
        // Wrapped once around the live key set, so the view never needs to be rebuilt.
        this.styleNames = Collections.unmodifiableSet(this.styles.keySet());
    }

    /**
     * Fresh default bend handler and path calculator, the two entries register requires; callers
     * add or replace the other handlers before registering.
     */
    public Map createTypeMap() {
        final long v = KEY ^ 0x7fe8f82e4f54L;
        Map map = new HashMap();
        map.put(BendHandler.class, new DefaultBendHandler());
        map.put(PathCalculator.class, new DefaultPathCalculator());
        return map;
    }

    /**
     * Copies each known handler type out of the map; missing types stay null, entries under other
     * keys are ignored, and a value that does not implement its key type causes a
     * ClassCastException.
     */
    public void register(final String s, final Map map) {
        final long v = KEY ^ 0x2360596bf7f0L;
        final StyleBundle value = new StyleBundle(s);
        value.painter = (Painter) map.get(Painter.class);
        value.boundsHandler = (BoundsHandler) map.get(BoundsHandler.class);
        value.hitTester = (HitTester) map.get(HitTester.class);
        value.selectionHandler = (SelectionHandler) map.get(SelectionHandler.class);
        value.portHandler = (PortHandler) map.get(PortHandler.class);
        value.pathCalculator = (PathCalculator) map.get(PathCalculator.class);
        value.labelHandler = (LabelHandler) map.get(LabelHandler.class);
        value.copyHandler = (CopyHandler) map.get(CopyHandler.class);
        value.arrowHandler = (ArrowHandler) map.get(ArrowHandler.class);
        value.shapeHandler = (ShapeHandler) map.get(ShapeHandler.class);
        value.bendHandler = (BendHandler) map.get(BendHandler.class);
        value.userDataHandler = (UserDataHandler) map.get(UserDataHandler.class);
        value.intersectionHandler = (IntersectionHandler) map.get(IntersectionHandler.class);
        value.initializer = (StyleInitializer) map.get(StyleInitializer.class);
        value.clipHandler = (ClipHandler) map.get(ClipHandler.class);
        value.orderHandler = (OrderHandler) map.get(OrderHandler.class);
        // Checked after the bundle is built but before it is stored, so a failing call leaves any
        // existing style with this name unchanged.
        if (value.pathCalculator == null) {
            throw new IllegalArgumentException("Need PathCalculator instance!");
        }
        if (value.bendHandler == null) {
            throw new IllegalArgumentException("Need BendHandler instance!");
        }
        this.styles.put(s, value);
    }

    /**
     * Returns null for an unknown style, for a handler the bundle does not hold, and for any class
     * other than the listed interfaces; matching is by exact class identity, so an implementation
     * class also yields null.
     */
    public Object lookup(final String s, final Class clazz) {
        final long v = KEY ^ 0x1e9dfceeb0d5L;
        final StyleBundle styleBundle = (StyleBundle) this.styles.get(s);
        if (styleBundle == null) {
            return null;
        }
        if (clazz == Painter.class) {
            return styleBundle.painter;
        }
        if (clazz == BoundsHandler.class) {
            return styleBundle.boundsHandler;
        }
        if (clazz == HitTester.class) {
            return styleBundle.hitTester;
        }
        if (clazz == SelectionHandler.class) {
            return styleBundle.selectionHandler;
        }
        if (clazz == PortHandler.class) {
            return styleBundle.portHandler;
        }
        if (clazz == PathCalculator.class) {
            return styleBundle.pathCalculator;
        }
        if (clazz == LabelHandler.class) {
            return styleBundle.labelHandler;
        }
        if (clazz == CopyHandler.class) {
            return styleBundle.copyHandler;
        }
        if (clazz == ArrowHandler.class) {
            return styleBundle.arrowHandler;
        }
        if (clazz == ShapeHandler.class) {
            return styleBundle.shapeHandler;
        }
        if (clazz == BendHandler.class) {
            return styleBundle.bendHandler;
        }
        if (clazz == UserDataHandler.class) {
            return styleBundle.userDataHandler;
        }
        if (clazz == IntersectionHandler.class) {
            return styleBundle.intersectionHandler;
        }
        if (clazz == StyleInitializer.class) {
            return styleBundle.initializer;
        }
        if (clazz == ClipHandler.class) {
            return styleBundle.clipHandler;
        }
        if (clazz == OrderHandler.class) {
            return styleBundle.orderHandler;
        }
        return null;
    }

    StyleBundle getDefaultStyle() {
        return this.defaultStyle;
    }

    /**
     * Throws for an unknown name. Only when the registry's current bundle is a different object
     * does it swap in the new one, run that bundle's initializer if it has one, and refresh;
     * assigning the same style again does nothing.
     */
    public void assign(final ClassRegistry classRegistry, final String s) {
        final StyleBundle styleBundle = (StyleBundle) this.styles.get(s);
        if (styleBundle == null) {
            throw new IllegalArgumentException();
        }
        if (ClassRegistry.getStyle(classRegistry) != styleBundle) {
            ClassRegistry.setStyle(classRegistry, styleBundle);
            if (ClassRegistry.getStyle(classRegistry).initializer != null) {
                ClassRegistry.getStyle(classRegistry).initializer.initialize(classRegistry);
            }
            classRegistry.refresh();
        }
    }

    public Set getStyleNames() {
        return this.styleNames;
    }

    /**
     * Only the map entry is dropped; class registries already assigned this bundle are not
     * touched.
     */
    public void remove(final String s) {
        this.styles.remove(s);
    }

    /**
     * Package-private entry point; the tag argument is not read.
     */
    StyleRegistry(final AccessTag object) {
        this();
    }
}
