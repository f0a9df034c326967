/*
 * Writes and reads the Table part of a table node, delegating the rest of the node to the
 * inherited writer and reader. When writing, writeTable registers a new TableIdProvider in a child
 * write context and lets the inherited code write the node. It then appends a Table element
 * holding the defaults, the insets and the recursive Columns and Rows trees, giving each column
 * and row an id from the provider. When reading, readTable registers a new TableIdRegistry in a
 * child parse context. It reads the Table element first, then runs the inherited reader with
 * auto-resize turned off. Column and row labels take their own paths, and the nested flag makes
 * readNode drop errors.
 */
package app.graphml.serial;

import app.canvas.DiagramNode;
import app.canvas.NodeLabel;
import app.geom.Bounds;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class TableNodeSerializer extends AbstractGraphMLWriter {

    /**
     * When true, readNode swallows parse and runtime exceptions raised while reading an element
     * instead of rethrowing them.
     */
    private final boolean nested;

    public TableNodeSerializer() {
        this(false);
    }

    public TableNodeSerializer( final boolean nested ) {
        this.nested = nested;
    }

    public boolean isNested() {
        return nested;
    }

    public String getElementName() {
        return "TableNode";
    }

    /**
     * Class objects used as lookup keys in the write and parse contexts. They are shared by all
     * instances, start null and are filled through loadClass on first use.
     */
    static Class idMapperClass;
    static Class registryClass;
    static Class tableNodeClass;

    public Class getTableNodeClass() {
        if ( tableNodeClass == null ) {
          // Loaded by name, so a missing class surfaces as NoClassDefFoundError from loadClass.
          tableNodeClass = loadClass("app.canvas.table.TableRealizer");
        }
        return tableNodeClass;
    }

    public void writeTable( final DiagramNode graphElement, final app.io.graphml.output.XmlWriter writer, final app.io.graphml.output.WriteContextCore context ) throws app.io.graphml.output.GraphMLWriteException {
        final app.io.graphml.output.ChildWriteContext ctx = new app.io.graphml.output.ChildWriteContext(context);
        
        // A fresh provider is stored on the child context for each call, not on the caller's
        // context. It is set before super.writeTable so that everything written through ctx, the
        // inherited output and writeTableContent alike, looks up the same provider.
        ctx.setLookup(idMapperClass != null ? idMapperClass : (idMapperClass = loadClass("app.graphml.serial.TableIdProvider")), new TableIdProvider());
        super.writeTable(graphElement, writer, ctx);
        
        // If graphElement is not a app.canvas.table.TableRealizer, this cast throws ClassCastException after
        // super.writeTable has already written output.
        final app.canvas.table.TableRealizer tableNode = (app.canvas.table.TableRealizer)graphElement;
        // The Table element is written after all inherited output for the node, using the same
        // child context so writeColumn and writeRow find the provider.
        writeTableContent(tableNode, writer, ctx);
    }

    /**
     * Writes the Table element with the default sizes and insets, the table
     * insets, the columns and the rows.
     *
     * @param tableNode      the table node to be written to GraphML
     * @param writer         the writer that handles the XML output of the
     *                       document
     * @param context        the write context
     */
    protected void writeTableContent( final app.canvas.table.TableRealizer tableNode, final app.io.graphml.output.XmlWriter writer,
                                      final app.io.graphml.output.WriteContextCore context) {
        writer.writeStartElement("Table", "http://www.yworks.com/xml/graphml")
              .writeAttribute("defaultMinimumColumnWidth", tableNode.getDefaultMinimumColumnWidth())
              .writeAttribute("defaultColumnWidth", tableNode.getDefaultColumnWidth())
              .writeAttribute("defaultMinimumRowHeight", tableNode.getDefaultMinimumRowHeight())
              .writeAttribute("defaultRowHeight", tableNode.getDefaultRowHeight())
              .writeAttribute("autoResizeTable", tableNode.isAutoResizeTable());

        // The default insets come before the table's own Insets, which come before Columns and
        // Rows. readTableAttributes finds them by element name, not by position.
        writeInsets(tableNode.getDefaultColumnInsets(), "DefaultColumnInsets", writer );
        writeInsets(tableNode.getDefaultRowInsets(), "DefaultRowInsets", writer );

        final app.canvas.table.Table topTable = tableNode.getTable();

        writeInsets(topTable.getInsets(), "Insets", writer);

        // Only the top-level lists are passed here. Nested columns and rows are reached through
        // the recursion in writeColumn and writeRow.
        writeColumns(topTable.getColumns(), writer, context);
        writeRows(topTable.getRows(), writer, context);

        writer.writeEndElement();
    }


    private void writeColumns( final List columns, final app.io.graphml.output.XmlWriter writer,
                               final app.io.graphml.output.WriteContextCore context ) {
        // An empty list writes no Columns element at all, not an empty one.
        if ( !columns.isEmpty() ) {
            writer.writeStartElement("Columns", "http://www.yworks.com/xml/graphml");
            for ( Iterator iterator = columns.iterator(); iterator.hasNext(); ) {
                final app.canvas.table.TableColumn c = (app.canvas.table.TableColumn) iterator.next();
                writeColumn( c, writer, context );
            }
            writer.writeEndElement();
        }
    }

    protected void writeColumn( final app.canvas.table.TableColumn column, final app.io.graphml.output.XmlWriter writer,
                                final app.io.graphml.output.WriteContextCore context ) {
        // Precondition: the context must hold a TableIdProvider under idMapperClass, as the child
        // context built in writeTable does. Otherwise mapper is null and getId throws
        // NullPointerException.
        app.io.graphml.output.XmlWriter state = writer.writeStartElement("Column", "http://www.yworks.com/xml/graphml");
        final TableIdProvider mapper =
        (TableIdProvider)context.lookup( idMapperClass != null ? idMapperClass : (idMapperClass = loadClass("app.graphml.serial.TableIdProvider")));
        state.addAttribute("id", mapper.getId(column))
             .writeAttribute("minimumWidth", column.getMinimumWidth())
             .writeAttribute("width", column.getWidth());
        writeInsets(column.getInsets(), "Insets", writer);
        // Recursion: child columns go inside this Column element as a nested Columns element after
        // its Insets. A leaf column writes none because its list is empty.
        writeColumns(column.getColumns(), writer, context);
        writer.writeEndElement();
    }

    private void writeRows( final java.util.List rows, final app.io.graphml.output.XmlWriter writer,
                            final app.io.graphml.output.WriteContextCore context ) {
        if ( !rows.isEmpty() ) {
            writer.writeStartElement("Rows", "http://www.yworks.com/xml/graphml");
            for ( Iterator iterator = rows.iterator(); iterator.hasNext(); ) {
                final app.canvas.table.TableRow c = (app.canvas.table.TableRow) iterator.next();
                writeRow( c, writer, context );
            }
            writer.writeEndElement();
        }
    }

    protected void writeRow( final app.canvas.table.TableRow row, final app.io.graphml.output.XmlWriter writer,
                             final app.io.graphml.output.WriteContextCore context ) {
        // Mirrors writeColumn for rows, using minimumHeight and height and nesting child rows as a
        // Rows element.
        app.io.graphml.output.XmlWriter state = writer.writeStartElement("Row", "http://www.yworks.com/xml/graphml");
        final TableIdProvider mapper =
        (TableIdProvider)context.lookup( idMapperClass != null ? idMapperClass : ( idMapperClass = loadClass("app.graphml.serial.TableIdProvider")));
        state.addAttribute("id", mapper.getId(row))
             .writeAttribute("minimumHeight", row.getMinimumHeight())
             .writeAttribute("height", row.getHeight());
        writeInsets(row.getInsets(), "Insets", writer);
        writeRows(row.getRows(), writer, context);
        writer.writeEndElement();
    }

    private void writeInsets( final app.geom.Bounds bounds, final String localName,
                              final app.io.graphml.output.XmlWriter writer ) {
        // All four sides are always written. parseInsets reads the same four attribute names back
        // and treats any missing one as 0.
        writer.writeStartElement(localName, "http://www.yworks.com/xml/graphml")
              .writeAttribute("top", bounds.top)
              .writeAttribute("left", bounds.left)
              .writeAttribute("bottom", bounds.bottom)
              .writeAttribute("right", bounds.right)
              .writeEndElement();
    }

    protected void writeGraphElement( final NodeLabel label, final app.io.graphml.output.XmlWriter writer,
                                        final app.io.graphml.output.WriteContextCore context) throws app.io.graphml.output.GraphMLWriteException {
        final app.layout.BufferModel model = label.getLabelModel();

        // Column labels go to TableLabelSerializer(true), row labels to
        // TableLabelSerializer(false), and all other labels to the inherited writer.
        if ( model instanceof app.canvas.table.ColumnLabelModel ) {
            new TableLabelSerializer(true).write( label, writer, context );
        } else if ( model instanceof app.canvas.table.RowLabelModel) {
            new TableLabelSerializer(false).write( label, writer, context );
        } else {
            super.writeGraphElement(label, writer, context);
        }

    }


    public void readTable( final DiagramNode graphElement, final org.w3c.dom.Node xmlDatum, final app.io.graphml.input.ParseContextCore context ) throws app.io.graphml.input.GraphMLParseException {
        // Each call gets its own registry, so ids from one table never resolve to columns or rows
        // of another. readColumn and readRow fill it through ctx.
        final app.io.graphml.input.ChildParseContext ctx = new app.io.graphml.input.ChildParseContext(context);
        ctx.setLookup(registryClass != null ? registryClass : (registryClass = loadClass("app.graphml.serial.TableIdRegistry")), new TableIdRegistry());

        // The cast happens before anything is read, so a node of another type fails without side
        // effects.
        final app.canvas.table.TableRealizer tableNode = (app.canvas.table.TableRealizer)graphElement;

        //first read the table meta information
        final org.w3c.dom.Node tableValue = app.io.graphml.input.XmlSupport.getChildElement(xmlDatum, "Table", "http://www.yworks.com/xml/graphml");
        // Without a Table child, the node keeps its current defaults and insets.
        if (tableValue != null)
            readTableAttributes(tableNode, tableValue, ctx);

        // suppress automatic table resizing during reading...
        final boolean autoResize = tableNode.isAutoResizeTable();
        if ( autoResize ) {
            tableNode.setAutoResizeTable(false);
        }
        // The same child context is passed on so that the inherited reader sees the registry.
        super.readTable(graphElement, xmlDatum, ctx);
        if ( autoResize ) {
            // This is not in a finally block, so if super.readTable throws, auto-resize stays off.
            tableNode.setAutoResizeTable(true);
        }
    }

    public void readTableAttributes( final app.canvas.table.TableRealizer tableNode, final Node xmlDatum,
                                                       final app.io.graphml.input.ParseContextCore context ) {
        final NamedNodeMap attributes = xmlDatum.getAttributes();

        org.w3c.dom.Node n = attributes.getNamedItem("defaultColumnWidth");
        // Each default takes the attribute value if present and the node's current value
        // otherwise. The live value is then set to 0.0 until the child elements are read. For
        // example, defaultColumnWidth="80" gives 80, the node holds 0.0 during iteration, and 80
        // is set at the end. A malformed number throws NumberFormatException out of this method.
        double defaultColumnWidth = n != null ? Double.parseDouble(n.getNodeValue()) : tableNode.getDefaultColumnWidth();
        tableNode.setDefaultColumnWidth(0.0);

        n = attributes.getNamedItem("defaultMinimumColumnWidth");
        double defaultMinimumColumnWidth = n != null ? Double.parseDouble(n.getNodeValue()) : tableNode.getDefaultMinimumColumnWidth();
        tableNode.setDefaultMinimumColumnWidth(0.0);

        n = attributes.getNamedItem("defaultRowHeight");
        double defaultRowHeight = n != null ? Double.parseDouble(n.getNodeValue()) : tableNode.getDefaultRowHeight();
        tableNode.setDefaultRowHeight(0.0);

        n = attributes.getNamedItem("defaultMinimumRowHeight");
        double defaultMinimumRowHeight = n != null ? Double.parseDouble(n.getNodeValue()) : tableNode.getDefaultMinimumRowHeight();
        tableNode.setDefaultMinimumRowHeight(0.0);

        n = attributes.getNamedItem("autoResizeTable");
        // Boolean.valueOf yields true only for "true" in any case; any other present value yields
        // false.
        boolean autoResize = n != null ? Boolean.valueOf(n.getNodeValue()) : tableNode.isAutoResizeTable();

        // The current insets are kept as fallbacks while the node's insets are cleared to null for
        // the child iteration.
        Bounds defaultColumnInsets = tableNode.getDefaultColumnInsets();
        tableNode.setDefaultColumnInsets(null);

        Bounds defaultRowInsets = tableNode.getDefaultRowInsets();
        tableNode.setDefaultRowInsets(null);

        // Auto-resize stays off for the whole child iteration. The value read above is applied
        // only at the very end.
        tableNode.setAutoResizeTable(false);


        // Index 0 holds the column insets and index 1 the row insets. The array is handed to
        // TableCallback, and whatever it holds after iteration is applied. Entries left unchanged
        // restore the previous insets.
        final Bounds[] bs = new Bounds[]{defaultColumnInsets, defaultRowInsets};

        iterateChildElements(xmlDatum, new TableCallback(this, bs, tableNode, context));


        // Insets are applied first and the sizes next, with auto-resize set last, after every
        // default is back in place.
        tableNode.setDefaultColumnInsets(defaultColumnInsets = bs[0]);
        tableNode.setDefaultRowInsets(defaultRowInsets = bs[1]);

        tableNode.setDefaultColumnWidth(defaultColumnWidth);
        tableNode.setDefaultMinimumColumnWidth(defaultMinimumColumnWidth);
        tableNode.setDefaultRowHeight(defaultRowHeight);
        tableNode.setDefaultMinimumRowHeight(defaultMinimumRowHeight);
        tableNode.setAutoResizeTable(autoResize);


    }

    void readColumns( final app.canvas.table.TableColumnContainer node, final Node domNode, final app.io.graphml.input.ParseContextCore context) {
        // Each yWorks-namespace child element of domNode is passed to ColumnElementVisitor
        // together with the container the columns belong to.
        iterateChildElements(domNode, new ColumnElementVisitor(this, node, context ));
    }

    protected void readColumn( final app.canvas.table.TableColumn column, final Node columnNode,
                               final app.io.graphml.input.ParseContextCore context ) {
        final NamedNodeMap attributes = columnNode.getAttributes();
        org.w3c.dom.Node attribute = attributes.getNamedItem("id");
        // The id is registered before any size is parsed. Precondition: the context must hold a
        // TableIdRegistry, as the child context from readTable does, or putColumn throws
        // NullPointerException.
        if ( attribute != null ) {
            final TableIdRegistry elementRegistry =
            (TableIdRegistry)context.lookup(registryClass != null ? registryClass : (registryClass = loadClass("app.graphml.serial.TableIdRegistry")));
            elementRegistry.putColumn(attribute.getNodeValue(), column);
        }

        // A missing attribute leaves the column's current value. The minimum width is set before
        // the width.
        attribute = attributes.getNamedItem("minimumWidth");
        if ( attribute != null ) {
            column.setMinimumWidth(Double.parseDouble(attribute.getNodeValue()));
        }
        attribute = attributes.getNamedItem("width");
        if ( attribute != null ) {
            column.setWidth(Double.parseDouble(attribute.getNodeValue()));
        }

        // Child elements of the column element are handed to ColumnCallback, in document order.
        iterateChildElements(columnNode, new ColumnCallback(this, column, context));
    }


    void readRows( final app.canvas.table.TableRowContainer nestedNode, final Node domNode,
                                 final app.io.graphml.input.ParseContextCore context ) {
        // Same as readColumns, but for rows, using RowElementVisitor.
        iterateChildElements(domNode, new RowElementVisitor(this, nestedNode, context));
    }



    protected void readRow( final app.canvas.table.TableRow row, final Node rowNode, final app.io.graphml.input.ParseContextCore context ) {
        final NamedNodeMap attributes = rowNode.getAttributes();
        org.w3c.dom.Node attribute = attributes.getNamedItem("id");
        // Mirrors readColumn: the id goes into the row map of the same registry, so a row and a
        // column may share an id.
        if ( attribute != null ) {
            ((TableIdRegistry)context.lookup( registryClass != null ? registryClass : (registryClass = loadClass("app.graphml.serial.TableIdRegistry"))))
            .putRow(attribute.getNodeValue(), row);
        }
        attribute = attributes.getNamedItem("minimumHeight");
        if ( attribute != null ) {
            row.setMinimumHeight(Double.parseDouble(attribute.getNodeValue()));
        }
        attribute = attributes.getNamedItem("height");
        if ( attribute != null ) {
            row.setHeight(Double.parseDouble(attribute.getNodeValue()));
        }
        // Child elements of the row element are handed to RowCallback, in document order.
        iterateChildElements(rowNode, new RowCallback(this, row, context));
    }

    static app.geom.Bounds parseInsets( final org.w3c.dom.Node domNode ) {
        final NamedNodeMap attributes = domNode.getAttributes();
        org.w3c.dom.Node attribute = attributes.getNamedItem("top");
        // Each missing side defaults to 0. For example, an element with only top="5" gives
        // Bounds(5, 0, 0, 0), in the argument order top, left, bottom, right.
        double top = attribute != null ? Double.parseDouble(attribute.getNodeValue()) : 0;
        attribute = attributes.getNamedItem("left");
        double left = attribute != null ? Double.parseDouble(attribute.getNodeValue()) : 0;
        attribute = attributes.getNamedItem("bottom");
        double bottom = attribute != null ? Double.parseDouble(attribute.getNodeValue()) : 0;
        attribute = attributes.getNamedItem("right");
        double right = attribute != null ? Double.parseDouble(attribute.getNodeValue()) : 0;
        return new app.geom.Bounds(top, left, bottom, right);
    }

    /**
     * Reads the XML element <code>xmlDatum</code> into <code>graphElement</code>.
     * Errors are ignored when this serializer is nested.
     *
     * @param graphElement the node that receives the read data
     * @param xmlDatum     the XML element to read
     * @param context      the parse context
     * @throws app.io.graphml.input.GraphMLParseException
     */
    protected void readNode( final DiagramNode graphElement, final org.w3c.dom.Node xmlDatum,
                             final app.io.graphml.input.ParseContextCore context ) throws app.io.graphml.input.GraphMLParseException {
        final boolean nested = isNested();
        try {
            // When TableGraphReader accepts the element, a new label is created, filled and added
            // to the node, and the inherited reader is not called.
            if ( TableGraphReader.canRead(xmlDatum)) {
                // A node that is not a TableRealizer throws ClassCastException here. That
                // exception is a RuntimeException, so it is swallowed when nested.
                final TableGraphReader reader = new TableGraphReader((app.canvas.table.TableRealizer)graphElement);
                final NodeLabel label = reader.createLabel(context, xmlDatum);
                reader.readLabel( context, xmlDatum, label );
                // The label is added only after readLabel returns. If reading fails, no label is
                // added, even when the error is swallowed.
                graphElement.addLabel(label);

            } else {
                super.readNode(graphElement, xmlDatum, context);
            }
        } catch ( app.io.graphml.input.GraphMLParseException e ) {
            // When nested, the exception is dropped and the element is skipped. Any changes made
            // before the failure stay in place, and Errors are never caught here.
            if ( !nested ) {
                throw e;
            }
        } catch ( RuntimeException e ) {
            if ( !nested ) {
                throw e;
            }
        }
    }


    /**
     * Iterates over all child elements of xml node in the yWorks GraphML namespace
     * until the visitor returns false.
     */
    private static void iterateChildElements( final org.w3c.dom.Node xmlNode,
                                              final ChildNodeVisitor visitor ) {
        org.w3c.dom.NodeList nodeList = xmlNode.getChildNodes();
        // Guards against a DOM implementation returning null child nodes; the method then does
        // nothing.
        if (nodeList == null)
            return;
        for (int i = 0, length = nodeList.getLength(); i < length; ++i) {
            final org.w3c.dom.Node domNode = nodeList.item(i);
            if (org.w3c.dom.Node.ELEMENT_NODE != domNode.getNodeType())
                continue;
            // getNamespaceURI is null for nodes built without namespace awareness, so such a
            // document has no children visited here.
            if ("http://www.yworks.com/xml/graphml".equals(domNode.getNamespaceURI())) {
                if (!visitor.visit(domNode))
                    break;
            }
        }
    }

    static Class loadClass(final java.lang.String className) {
        try {
            // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError. This
            // lets callers use the method inside the field-caching expressions without declaring
            // it.
            return Class.forName(className);
        } catch (ClassNotFoundException cnf) {
            throw new NoClassDefFoundError(cnf.getMessage());
        }
    }
}
