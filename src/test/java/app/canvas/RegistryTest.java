/*
 * Checks three registries. StyleRegistry stores type maps per style name, looks up instances by
 * type and assigns a style to a ClassRegistry. PortConfigRegistry names configurations and applies
 * them to ports. RectangleFactory turns a Box into a buffer and back.
 */
package app.canvas;

import app.geom.Box;
import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RegistryTest {
    /**
     * Counted by the style initializer and by the registry's refresh override, so repeated assigns
     * can be checked.
     */
    private int initialized;
    private int refreshed;

    @Test
    void stylesAreRegisteredLookedUpAssignedOnceAndRemoved() {
        // The cast picks the AccessTag constructor for a null argument.
        StyleRegistry styles = new StyleRegistry((AccessTag) null);
        Painter painter = new Painter() { };
        // createTypeMap comes pre-filled: removing PathCalculator or BendHandler from such a map
        // below makes register fail.
        Map types = styles.createTypeMap();
        types.put(Painter.class, painter);
        types.put(StyleInitializer.class, (StyleInitializer) registry -> initialized++);
        styles.register("s", types);
        assertEquals(Set.of("s"), styles.getStyleNames());
        assertSame(painter, styles.lookup("s", Painter.class));
        // lookup answers null both for a type the style lacks and for an unknown style name.
        assertNull(styles.lookup("s", ArrowHandler.class));
        assertNull(styles.lookup("x", Painter.class));

        Map noPath = styles.createTypeMap();
        noPath.remove(PathCalculator.class);
        assertEquals("Need PathCalculator instance!", assertThrows(IllegalArgumentException.class, () -> styles.register("t", noPath)).getMessage());
        Map noBend = styles.createTypeMap();
        noBend.remove(BendHandler.class);
        assertEquals("Need BendHandler instance!", assertThrows(IllegalArgumentException.class, () -> styles.register("t", noBend)).getMessage());

        ClassRegistry registry = new ClassRegistry() {
            public void refresh() {
                refreshed++;
            }
        };
        styles.assign(registry, "s");
        // The second assign of the same style does nothing, so the initializer and refresh each
        // run just once.
        styles.assign(registry, "s");
        assertEquals(1, initialized);
        assertEquals(1, refreshed);
        // Assigning an unknown style name throws.
        assertThrows(IllegalArgumentException.class, () -> styles.assign(registry, "x"));
        StyleBundle bundle = ClassRegistry.getStyle(registry);
        // Removing the style drops its name, but a registry it was already assigned to keeps the
        // same bundle.
        styles.remove("s");
        assertTrue(styles.getStyleNames().isEmpty());
        assertSame(bundle, ClassRegistry.getStyle(registry));
    }

    @Test
    void portConfigurationsAreNamedAppliedAndUnregistered() {
        PortConfigRegistry configs = new PortConfigRegistry();
        NodeConfig part = new NodeConfig() { };
        Map map = configs.createMap();
        map.put(NodeConfig.class, part);
        configs.registerConfig("p", map);
        assertEquals(Set.of("p"), configs.getNames());
        // getNames gives a read-only view.
        assertThrows(UnsupportedOperationException.class, () -> configs.getNames().remove("p"));
        assertSame(part, configs.getConfig("p", NodeConfig.class));
        assertNull(configs.getConfig("p", EdgeConfig.class));

        NodePort port = new NodePort("k", 0, 0);
        // applyConfig stores on the port a PortConfig carrying the name; an unknown name throws,
        // with the name quoted in the message.
        configs.applyConfig(port, "p");
        assertEquals("p", ((PortConfig) port.configuration).name);
        assertEquals("NodePort configuration does not exist: \"q\"",
                assertThrows(IllegalArgumentException.class, () -> configs.applyConfig(port, "q")).getMessage());
        configs.unregisterConfig("p");
        assertTrue(configs.getNames().isEmpty());
    }

    private static double[] frame(Box b) {
        return new double[] {b.getX(), b.getY(), b.getWidth(), b.getHeight()};
    }

    @Test
    void theRectangleModelGivesBackItsBox() {
        RectangleFactory model = new RectangleFactory();
        Box box = new Box(1, 2, 3, 4);
        // getBounds returns a new Box whose frame equals that of the Box the buffer was made from.
        Box bounds = model.getBounds(null, null, null, null, model.createBuffer(box, null, null, null));
        assertArrayEquals(new double[] {1, 2, 3, 4}, frame(bounds));
        assertNotSame(box, bounds);
        // An empty buffer gives an all-zero frame, and both list factories start empty even with
        // null arguments.
        assertArrayEquals(new double[4], frame(model.getItemBounds(null, null, model.createEmptyBuffer())));
        assertTrue(model.createList(null, null, null, null).isEmpty());
        assertTrue(model.createItemList(null, null).isEmpty());
    }
}
