/*
 * Checks small canvas helpers one behavior at a time: clipboard transfer by flavor, deferred tasks
 * that act only while their state still calls for it, listeners and actions that pass calls on in
 * order, a single-value iterator, a path built from linked segments, a node filter and a mouse
 * tracker. The calls list records forwarded calls and is cleared between checks.
 */
package app.canvas;

import app.graph.Node;
import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SmallPiecesTest {
    private final List<Object> calls = new ArrayList<>();

    @Test
    void aTemplateTransferAnswersAnEqualFlavor() throws Exception {
        ClipboardContent content = new ClipboardContent(new ExtentProvider());
        // A new flavor built from the same MIME type, so the transfer must match by equality, not
        // identity.
        DataFlavor equal = new DataFlavor(DiagramView.getDataFlavor().getMimeType());
        ObjectTransferable transfer = new ObjectTransferable(content);
        assertTrue(transfer.isDataFlavorSupported(equal));
        assertSame(content, transfer.getTransferData(equal));
        assertThrows(UnsupportedFlavorException.class,
                () -> transfer.getTransferData(DataFlavor.stringFlavor));
    }

    @Test
    void deferredTasksActOnlyOnTheirCurrentState() throws Exception {
        TooltipManager tips = new TooltipManager();
        TooltipState tip = TooltipManager.getState(tips);
        // Tooltip work runs on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            tip.show();
            DeferredHideTask stale = tips.hideLater();
            DeferredHideTask latest = tips.hideLater();
            // The later hideLater supersedes this task, so running it leaves the tip shown.
            stale.run();
            assertTrue(tip.isVisible());
            tip.setHeld(true);
            // While the tip is held, even the latest task keeps it shown; once released, the same
            // task hides it.
            latest.run();
            assertTrue(tip.isVisible());
            tip.setHeld(false);
            latest.run();
            assertFalse(tip.isVisible());
        });

        CursorHandler cursors = new CursorHandler();
        CursorHandler.PendingCursor pending = new CursorHandler.PendingCursor();
        CursorHandler.setActiveCursor(cursors, pending);
        // The release clears a pending cursor and drops it as the active one.
        new ReleaseTask(cursors).run();
        assertFalse(pending.isPending());
        assertNull(CursorHandler.getActiveCursor(cursors));
        CursorHandler.setActiveCursor(cursors, pending);
        // When the cursor is set again it is no longer pending, so this release leaves it active.
        new ReleaseTask(cursors).run();
        assertSame(pending, CursorHandler.getActiveCursor(cursors));

        ConnectorSource source = new ConnectorSource();
        ConnectorState connector = new ConnectorState();
        source.start(connector);
        connector.setActive(true);
        // getConnector answers the started connector only while it is active.
        assertSame(connector, source.getConnector());
        connector.setActive(false);
        assertNull(source.getConnector());
    }

    @Test
    void forwardersHandOnInOrder() throws Exception {
        ForwardingHost host = new ForwardingHost();
        host.targets.add(calls::add);
        ChangeEvent change = new ChangeEvent(this);
        // The host's listener passes the event to each target.
        host.listener.onChange(change);
        assertEquals(List.of(change), calls);

        calls.clear();
        Editor editor = new Editor() {
            void handleTrigger(byte kind, Object trigger) {
                calls.add(kind);
                calls.add(trigger);
            }
        };
        ActionEvent action = new ActionEvent(this, 0, "x");
        // The action hands the editor kind 0 and the event itself.
        new ForwardingAction(editor, "x").actionPerformed(action);
        assertEquals(List.of((byte) 0, action), calls);

        ViewTransform view = new ViewTransform(new DiagramController()) {
            public void refresh() {
                calls.add("refresh");
            }
        };
        Component display = new JPanel() {
            public void repaint() {
                calls.add("repaint");
            }
        };
        calls.clear();
        // The task refreshes the view and then repaints the display, in that order.
        new RepaintTask(new EditorWindow(view, display)).run();
        assertEquals(List.of("refresh", "repaint"), calls);

        SwingUtilities.invokeAndWait(() -> {
            EditorPanel panel = new EditorPanel();
            panel.text.setText("abc");
            // addNotify, setSize and validate lay the panel out so the text component starts
            // valid; moving the caret must then invalidate it.
            panel.addNotify();
            panel.setSize(100, 40);
            panel.validate();
            assertTrue(panel.text.isValid());
            panel.text.setCaretPosition(1);
            assertFalse(panel.text.isValid());
        });
    }

    @Test
    void iteratorsFilterAndTrackerKeepTheirRules() {
        SingleValueIterator once = new SingleValueIterator("v");
        assertTrue(once.hasNext());
        assertEquals("v", once.next());
        assertFalse(once.hasNext());
        // After its one value, the iterator throws rather than returning null.
        assertThrows(NoSuchElementException.class, once::next);

        PathSegment first = new PathSegment(PathIterator.SEG_MOVETO, 0, 0);
        first.next = new PathSegment(PathIterator.SEG_LINETO, 10, 0);
        first.next.next = new PathSegment(PathIterator.SEG_LINETO, 10, 5);
        Path2D.Double path = new Path2D.Double();
        // The linked segments move to (0, 0), then draw lines to (10, 0) and (10, 5), so the
        // appended path's bounds are 10 by 5 from the origin.
        path.append(new PathSegmentIterator(first, PathIterator.WIND_NON_ZERO), false);
        assertEquals(new Rectangle2D.Double(0, 0, 10, 5), path.getBounds2D());

        DiagramController graph = new DiagramController();
        Node own = graph.createNode();
        Node other = new DiagramController().createNode();
        GraphFilter filter = new GraphFilter(graph);
        // The filter accepts only nodes of its own graph; a node of another controller is refused.
        assertTrue(filter.accept(own));
        assertFalse(filter.accept(other));

        LastMouseTracker tracker = new LastMouseTracker();
        MouseEvent press = new MouseEvent(new JPanel(), MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false);
        MouseEvent drag = new MouseEvent(new JPanel(), MouseEvent.MOUSE_DRAGGED, 0, 0, 2, 2, 1, false);
        tracker.mousePressed(press);
        tracker.mouseDragged(drag);
        // The tracker keeps the latest event, the drag, not the press.
        assertSame(drag, tracker.lastEvent);
    }
}
