package app.canvas;

import app.geom.DiagramPoint;
import app.graph.Node;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Drag and drop of node templates onto a view: a palette exports the templates, and the view,
 * a drop target, creates a node from the dropped one. With the preview node on, a copy of the
 * template follows the pointer; with snapping on, nodes land on the snapper's grid; with the
 * outline on (the drag tool active), the drag tool's outline follows the pointer.
 */
public class DiagramView {
    /**
     * JVM-local flavor: the drop receives the dropped ClipboardContent object itself, not a
     * serialized copy, so only drags started in this JVM carry it.
     */
    private static final DataFlavor FLAVOR = createFlavor();

    public boolean previewNodeEnabled;
    public boolean snappingEnabled;
    private final DragTool dragTool = new DragTool();
    private final DropHandler dropHandler = new DropHandler();
    private final Snapper snapper = new Snapper();

    /** Makes the canvas a drop target for node templates. */
    public DiagramView(ViewTransform canvas) {
        // Only copy drags are accepted; the final true makes the target active as soon as it is
        // created.
        new DropTarget(canvas, DnDConstants.ACTION_COPY, new DiagramDropListener(this, canvas), true);
    }

    private static DataFlavor createFlavor() {
        try {
            return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + ClipboardContent.class.getName(),
                    "Node template", ClipboardContent.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            // A static initializer cannot throw a checked exception, so a failed class lookup
            // surfaces as an error when DiagramView is first loaded.
            throw new IllegalStateException(e);
        }
    }

    static DataFlavor getDataFlavor() {
        return FLAVOR;
    }

    static DropHandler getDropHandler(DiagramView view) {
        return view.dropHandler;
    }

    static Snapper getSnapper(DiagramView view) {
        return view.snapper;
    }

    /** Whether the outline follows the raw pointer: the canvas's "rawPosition" client property. */
    static boolean isRawPosition(ViewTransform canvas) {
        // Boolean.TRUE.equals makes an unset or non-Boolean property count as false instead of
        // failing.
        return Boolean.TRUE.equals(canvas.getClientProperty("rawPosition"));
    }

    /** Keeps the raw point of the last drop on the canvas; null clears it. */
    static void setDropPosition(ViewTransform canvas, DiagramPoint point) {
        canvas.putClientProperty("dropPosition", point);
    }

    public DragTool getDragTool() {
        return dragTool;
    }

    public boolean isOutlineEnabled() {
        return dragTool.isActive();
    }

    /** Adds a node made from the template, centred at the point. */
    boolean dropNode(ViewTransform canvas, DiagramNode template, double x, double y) {
        Node node = canvas.getGraph().createNode(template);
        // The node is created at the template's place and only then moved, so the point becomes
        // its centre, not its corner.
        canvas.getGraph().getRealizer(node).setCenter(x, y);
        return true;
    }

    void afterDrop(ViewTransform canvas) {
        canvas.getGraph().updateViews();
    }

    /** A palette with one entry per template, each painted as its node and dragged as that template. */
    public static JComponent createPalette(DiagramNode... templates) {
        // One column with as many rows as entries, and 4 pixel gaps between them.
        JPanel palette = new JPanel(new GridLayout(0, 1, 4, 4));
        for (DiagramNode template : templates) {
            JLabel entry = new JLabel(new TemplateIcon(template));
            // Each entry gets its own recognizer, so a drag always carries the template of the
            // entry it started on.
            DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(entry, DnDConstants.ACTION_COPY,
                    e -> e.startDrag(DragSource.DefaultCopyDrop, new ObjectTransferable(new ClipboardContent(template))));
            palette.add(entry);
        }
        return palette;
    }

    private static final class TemplateIcon implements Icon {
        private final DiagramNode template;

        TemplateIcon(DiagramNode template) {
            this.template = template;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Paints a copy so that moving it to the icon position leaves the template's own
            // location untouched.
            DiagramNode node = template.createCopy();
            node.setLocation(x, y);
            g.setFont(DiagramNode.LABEL_FONT);
            node.paint((Graphics2D) g);
        }

        public int getIconWidth() {
            // Rounds up and adds one so a fractional size still fits whole, e.g. a width of 30.2
            // gives 32.
            return (int) Math.ceil(template.getWidth()) + 1;
        }

        public int getIconHeight() {
            return (int) Math.ceil(template.getHeight()) + 1;
        }
    }

    /** Reads the node template out of a drag or a drop. */
    static final class DropHandler {
        Object getNode(DropTargetDragEvent e) {
            // Null when the drag has no template flavor or its data cannot be read.
            return e.isDataFlavorSupported(FLAVOR) ? template(e.getTransferable()) : null;
        }

        Object getNode(DropTargetDropEvent e) {
            return e.isDataFlavorSupported(FLAVOR) ? template(e.getTransferable()) : null;
        }

        boolean accepts(DropTargetDragEvent e) {
            return e.isDataFlavorSupported(FLAVOR);
        }

        boolean acceptsDrop(DropTargetDropEvent e) {
            return e.isDataFlavorSupported(FLAVOR);
        }

        private static Object template(Transferable t) {
            try {
                return ((ClipboardContent) t.getTransferData(FLAVOR)).template;
            } catch (UnsupportedFlavorException | IOException e) {
                // A failed read is reported as null, the same as a missing flavor.
                return null;
            }
        }
    }

    /**
     * Snaps points to a grid of 10 world units while a drag runs, and draws a cross at the last
     * snapped point on its view.
     */
    static final class Snapper implements PreviewLayer {
        static final double GRID = 10;
        private ViewTransform view;
        private DiagramPoint last;

        PreviewLayer getDrawable() {
            return this;
        }

        void setView(ViewTransform view) {
            this.view = view;
        }

        /** Starts a drag of the nodes (the edges, bends and bounds only travel with them). */
        void startDrag(DiagramPoint start, List nodes, List edges, Collection bends, Rectangle2D bounds) {
            // setView must have been called first, since the view is used here without a check.
            last = snap(start);
            view.addDrawable(this);
        }

        DiagramPoint snap(DiagramPoint p) {
            // Rounds each coordinate to the nearest multiple of 10, e.g. (14, 26) gives (10, 30).
            // Math.round sends halves up, so 15 gives 20 but -15 gives -10.
            last = new DiagramPoint(Math.round(p.x / GRID) * GRID, Math.round(p.y / GRID) * GRID);
            return last;
        }

        /** Ends the drag, if one runs. */
        void endDrag() {
            // Without a view this only clears the point, so endDrag is harmless before any drag.
            if (view != null) view.removeDrawable(this);
            last = null;
        }

        public void paint(Graphics2D g) {
            // Between drags last is null and nothing is drawn.
            if (last == null) return;
            g.setColor(Color.GRAY);
            // A cross 8 units wide and 8 high, centred on the last snapped point.
            g.draw(new Line2D.Double(last.x - 4, last.y, last.x + 4, last.y));
            g.draw(new Line2D.Double(last.x, last.y - 4, last.x, last.y + 4));
        }

        public Rectangle getBounds() {
            return null;
        }
    }
}
