/*
 * Toggles the navigation view between fitting all content and the zoom and view point it had
 * before fitting. A first press saves the current zoom and view point, then fits the content. A
 * second press restores the saved values through zoomTo. The action listens to the view transform
 * and drops the fit state when zoom, view point or bounds change elsewhere, while the updating
 * flag keeps its own changes from doing so.
 */
package app.canvas;

import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * Fit content Toggle Button
 */
class FitContentToggleAction extends AbstractAction
        implements PropertyChangeListener {

    /**
     * True while the view shows fitted content and savedScale and savedViewPoint hold the state to
     * restore.
     */
    private boolean fitActive;
    private double savedScale;
    private Point2D savedViewPoint;
    /**
     * Set during actionPerformed so the transform events it triggers are ignored by
     * propertyChange.
     */
    private boolean updating;
    /**
     * Keeps its previous value when the client property is absent.
     */
    private boolean animate;
    private final NavigationComponent owner;


    /**
     * Constructor
     *
     * @param nc   The Navigation Component
     * @param icon Press Icon
     */
    public FitContentToggleAction(NavigationComponent nc, Icon icon) {
        owner = nc;
        if (icon != null) {
            putValue(Action.SMALL_ICON, icon);
        }
        putValue(Action.SHORT_DESCRIPTION, "Toggle Fit Content");
        // The view transform fires the "Zoom", "ViewPoint" and "Bounds" events checked in
        // propertyChange.
        nc.view.getViewTransform().addPropertyChangeListener(this);
    }


    /**
     * @param e The Event object
     */
    public void actionPerformed(ActionEvent e) {

        updating = true;

        Object value = owner.getClientProperty("NavigationComponent.AnimateFitContent");
        if (value != null) {
            animate = "True".equalsIgnoreCase(String.valueOf(value));
        }

        if (fitActive) {

            owner.view.zoomTo(savedScale,
                    new Point2D.Double(savedViewPoint.getX(), savedViewPoint.getY()),
                    animate);
            fitActive = false;

            owner.view.refresh();
            if (!DiagramNode.fallThrough) {
                updating = false;
                return;
            }

        }

        fitActive = true;
        // The zoom and view point are saved before fitContent, because fitContent replaces both.
        savedScale = owner.view.getZoom();
        savedViewPoint = owner.view.getViewPoint();
        owner.view.fitContent(animate);
        owner.view.refresh();

        updating = false;

    }

    /**
     * Handle property change events on the view transform.
     *
     * @param evt the <code>PropertyChangeEvent</code>
     */
    public void propertyChange(PropertyChangeEvent evt) {

        if (("Zoom".equals(evt.getPropertyName())
                || "ViewPoint".equals(evt.getPropertyName())
                || "Bounds".equals(evt.getPropertyName())) && !updating) {
            // A zoom, pan or resize made elsewhere ends the fit, so the next press fits again
            // instead of restoring.
            fitActive = false;
        }
    }
}
