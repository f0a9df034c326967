/*
 * Adds no behaviour to ViewTool; it only gives the tool its own type.
 */
package app.canvas;

public class DragTool extends ViewTool {}
