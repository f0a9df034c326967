/*
 * Resolves table labels to their columns or rows through the TableIdRegistry in the parse context,
 * so the ids a label names must already be registered when the label is read.
 */
package app.graphml.serial;

import app.canvas.NodeLabel;
import app.canvas.table.ColumnLabelModel;
import app.canvas.table.RowLabelModel;
import app.canvas.table.TableRealizer;
import app.io.graphml.input.GraphMLParseException;
import app.io.graphml.input.ParseContextCore;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Reads a table node's column and row labels: NodeLabel elements naming a column or row id read before. */
class TableGraphReader {
    /** A reader for the labels of the table node. */
    TableGraphReader(TableRealizer tableNode) {
    }

    static boolean canRead(Node node) {
        // A NodeLabel with neither attribute is not a table label.
        return "NodeLabel".equals(node.getLocalName()) && (((Element) node).hasAttribute("column") || ((Element) node).hasAttribute("row"));
    }

    NodeLabel createLabel(ParseContextCore context, Node node) {
        return new NodeLabel(node.getTextContent());
    }

    void readLabel(ParseContextCore context, Node node, NodeLabel label) throws GraphMLParseException {
        TableIdRegistry registry = (TableIdRegistry) context.lookup(TableIdRegistry.class);
        Element element = (Element) node;
        // If both attributes are present, the column one wins.
        boolean column = element.hasAttribute("column");
        String id = element.getAttribute(column ? "column" : "row");
        Object target = column ? registry.getColumn(id) : registry.getRow(id);
        if (target == null) throw new GraphMLParseException("No " + (column ? "column" : "row") + " with the id '" + id + "'");
        // The label model and its parameter, the column or row object, are set together.
        label.setLabelModel(column ? new ColumnLabelModel() : new RowLabelModel(), target);
    }
}
