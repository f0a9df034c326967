/*
 * Rebuilds a Map markup element as a LinkedHashMap. For each child element, its x:Key attribute in
 * the markup namespace becomes the key, and the child, deserialized through the context, becomes
 * the value. Entries keep their document order.
 */
package app.graphml.serial;

import app.io.graphml.input.DeserializationEvent;
import app.io.graphml.input.DeserializationHandlerCore;
import app.io.graphml.input.GraphMLParseException;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Reads a Map element into a map from each child element's x:Key to its value. */
class MapDeserializationHandler implements DeserializationHandlerCore {
    public void handleDeserialization(DeserializationEvent event) throws GraphMLParseException {
        if (!Markup.is(event.getXmlNode(), "Map")) return;
        Map<String, Object> map = new LinkedHashMap<>();
        for (Node child = event.getXmlNode().getFirstChild(); child != null; child = child.getNextSibling()) {
            // Text and comment nodes between entries are skipped.
            if (child.getNodeType() != Node.ELEMENT_NODE) continue;
            // Every element child must carry the key, and one without it fails the whole read.
            if (!((Element) child).hasAttributeNS(Markup.NS, "Key")) throw new GraphMLParseException("A Map entry without x:Key.");
            // A repeated key keeps its first position but takes the later value, since put
            // replaces it in place.
            map.put(((Element) child).getAttributeNS(Markup.NS, "Key"), event.getContext().deserialize(child));
        }
        event.setResult(map);
    }
}
