package app.graphml.serial;

import app.canvas.NodeLabel;
import app.io.graphml.output.WriteContextCore;
import app.io.graphml.output.XmlWriter;

/** Writes a table node's column label (or row label) as a NodeLabel naming its column's (row's) id. */
class TableLabelSerializer {
    private final boolean column;

    TableLabelSerializer(boolean column) {
        this.column = column;
    }

    void write(NodeLabel label, XmlWriter writer, WriteContextCore context) {
        // The model parameter is the column or row object; one provider always gives the same
        // instance the same id.
        String id = ((TableIdProvider) context.lookup(TableIdProvider.class)).getId(label.getModelParameter());
        // The attribute name is the one TableGraphReader.canRead looks for.
        writer.writeStartElement("NodeLabel", AbstractNodeRealizerSerializer.NS).writeAttribute(column ? "column" : "row", id)
                .writeText(label.getText()).writeEndElement();
    }
}
