/*
 * Turns an Enum markup element back into its constant: the type attribute is loaded with
 * Class.forName and the trimmed text is looked up with Enum.valueOf. Elements of any other name
 * return at once, with no result set.
 */
package app.graphml.serial;

import app.io.graphml.input.DeserializationEvent;
import app.io.graphml.input.DeserializationHandlerCore;
import app.io.graphml.input.GraphMLParseException;

import org.w3c.dom.Element;

/** Reads an Enum element: the constant of the name in the enum class of the type attribute. */
class EnumDeserializationHandler implements DeserializationHandlerCore {
    /**
     * The raw Class is needed because the enum type is only known from the attribute at run time.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void handleDeserialization(DeserializationEvent event) throws GraphMLParseException {
        if (!Markup.is(event.getXmlNode(), "Enum")) return;
        Element element = (Element) event.getXmlNode();
        try {
            Class type = Class.forName(element.getAttribute("type"));
            // A class that is not an enum is sent into the same catch as an unknown constant name,
            // so both give the one parse error.
            if (!type.isEnum()) throw new IllegalArgumentException();
            event.setResult(Enum.valueOf(type, element.getTextContent().trim()));
        } catch (ClassNotFoundException | IllegalArgumentException e) {
            throw new GraphMLParseException("No enum constant " + element.getAttribute("type") + "." + element.getTextContent().trim());
        }
    }
}
