/*
 * Turns a Resource element's trimmed text into a java.net.URL, so the text must carry a protocol
 * that the URL class knows.
 */
package app.graphml.serial;

import app.io.graphml.input.DeserializationEvent;
import app.io.graphml.input.DeserializationHandlerCore;
import app.io.graphml.input.GraphMLParseException;

import java.net.MalformedURLException;
import java.net.URL;

/** Reads a Resource element as a URL; a bad one is null while resource errors are ignored, else an error. */
class ResourceDeserializationHandler implements DeserializationHandlerCore {
    /**
     * Read from the parse context's deserialization properties; only Boolean.TRUE turns the
     * leniency on.
     */
    static final String IGNORE_ERRORS = "y.io.graphml.input.DeserializationProperties.IGNORE_RESOURCE_ERRORS";

    public void handleDeserialization(DeserializationEvent event) throws GraphMLParseException {
        if (!Markup.is(event.getXmlNode(), "Resource")) return;
        String text = event.getXmlNode().getTextContent().trim();
        try {
            event.setResult(new URL(text));
        } catch (MalformedURLException e) {
            if (!Boolean.TRUE.equals(event.getContext().getDeserializationProperty(IGNORE_ERRORS))) {
                throw new GraphMLParseException("Invalid resource '" + text + "'");
            }
            // With the leniency on, a malformed text, such as one with no protocol, gives a null
            // result instead of an error.
            event.setResult(null);
        }
    }
}
