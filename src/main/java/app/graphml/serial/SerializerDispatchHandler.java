/*
 * Writes diagram node appearances during GraphML output. For each event it picks the first
 * serializer in the owner's realizer list that accepts the node and lets it produce one wrapping
 * element.
 */
package app.graphml.serial;

import app.canvas.DiagramNode;
import app.io.graphml.output.GraphMLWriteException;
import app.io.graphml.output.SerializationEvent;
import app.io.graphml.output.SerializationHandlerCore;
import app.io.graphml.output.WriteContextCore;
import app.io.graphml.output.XmlWriter;

import java.util.Iterator;

class SerializerDispatchHandler implements SerializationHandlerCore {
    private final RealizerGraphMLSerializer owner;

    SerializerDispatchHandler(RealizerGraphMLSerializer owner) {
        this.owner = owner;
    }

    public void handleSerialization(SerializationEvent event) throws GraphMLWriteException {
        WriteContextCore context = event.getContext();
        Object item = event.getItem();
        // Other items are ignored and the event stays unhandled.
        if(item instanceof DiagramNode) {
            DiagramNode realizer = (DiagramNode)item;
            XmlWriter writer = context.getWriter();
            // The list is fetched on each event, so changes made on the owner apply to the next
            // node written.
            Iterator iterator = RealizerGraphMLSerializer.getRealizerSerializers(this.owner).iterator();

            // the first serializer that accepts the realizer writes it
            while(iterator.hasNext()) {
                NodeRealizerSerializer serializer = (NodeRealizerSerializer)iterator.next();
                if(serializer.accepts(realizer, context)) {
                    writer.writeStartElementWithPrefix(serializer.getNamespacePrefix(), serializer.getRealizerName(), serializer.getNamespaceUri());
                    // Attributes go out before writeRealizer so that they land on the start
                    // element ahead of any child content.
                    serializer.writeRealizerAttributes(realizer, writer, context);
                    serializer.writeRealizer(realizer, writer, context);
                    writer.writeEndElement();
                    // If nothing accepts, for example when the fallback's write property is off
                    // and no other serializer matches, no element is written and the event stays
                    // unhandled.
                    event.setHandled(true);
                    break;
                }
            }

        }
    }
}
