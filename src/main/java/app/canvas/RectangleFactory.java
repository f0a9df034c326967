package app.canvas;

import app.geom.Box;
import app.geom.Region;
import app.graph.Polyline;
import app.layout.BoundsModel;
import app.layout.BufferModel;
import app.layout.LayoutContext;
import app.layout.LayoutItem;
import app.layout.LayoutNode;
import app.layout.LayoutView;

/**
 * Supplies rectangle buffers and empty item lists for layout items.
 */
final class RectangleFactory implements BoundsModel, BufferModel {

	/**
	 * Package-level, so the canvas package makes them.
	 */
	RectangleFactory() {
	}

	public Object createBuffer(Box start, LayoutContext context, LayoutItem c, LayoutItem d) {
		// The start rectangle is passed as both buffer arguments; context and items are ignored.
		return new BoundsBuffer(start, start);
	}

	public Object createEmptyBuffer() {
		// One zero-size rectangle at the origin is shared by both buffer arguments.
		Box origin = new Box(0, 0, 0, 0);
		return new BoundsBuffer(origin, origin);
	}

	public Box getBounds(
			Region coord,
			LayoutContext context, 
			LayoutItem c, 
			LayoutItem d,
			Object buffer) {
		// Returns a new Box built from the buffer's bounds; the buffer must be a BoundsBuffer or
		// the cast fails.
		return new Box(((BoundsBuffer) buffer).bounds);
	}
	
	public Polyline createList(
			LayoutView view,
			LayoutContext context, 
			LayoutItem c, 
			LayoutItem d) {
		// Always empty; the arguments are not used.
		return new Polyline();
	}

	public Object createItemBuffer(Box start, LayoutItem c) {
		return new BoundsBuffer(start, start);
	}

	public Box getItemBounds(Region geom,
			LayoutItem d,
			Object buffer) {
		return new Box(((BoundsBuffer) buffer).bounds);
	}

	public Polyline createItemList(LayoutNode node, LayoutItem c) {
		return new Polyline();
	}
}
