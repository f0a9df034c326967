package app.canvas;

import app.geom.Rect;
import app.geom.Region;
import app.graph.ItemList;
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
	 * Private, so instances can only be made inside this class.
	 */
	private RectangleFactory() {
	}

	public Object createBuffer(Rect start, LayoutContext context, LayoutItem c, LayoutItem d) {
		// The start rectangle is passed as both buffer arguments; context and items are ignored.
		return new BoundsBuffer(start, start);
	}

	public Object createEmptyBuffer() {
		// One zero-size rectangle at the origin is shared by both buffer arguments.
		Rect origin = new Rect(0, 0, 0, 0);
		return new BoundsBuffer(origin, origin);
	}

	public Rect getBounds(
			Region coord,
			LayoutContext context, 
			LayoutItem c, 
			LayoutItem d,
			Object buffer) {
		// Returns a new Rect built from the buffer's bounds; the buffer must be a BoundsBuffer or
		// the cast fails.
		return new Rect(((BoundsBuffer) buffer).bounds);
	}
	
	public ItemList createList(
			LayoutView view,
			LayoutContext context, 
			LayoutItem c, 
			LayoutItem d) {
		// Always empty; the arguments are not used.
		return new ItemList();
	}

	public Object createItemBuffer(Rect start, LayoutItem c) {
		return new BoundsBuffer(start, start);
	}

	public Rect getItemBounds(Region geom,
			LayoutItem d,
			Object buffer) {
		return new Rect(((BoundsBuffer) buffer).bounds);
	}

	public ItemList createItemList(LayoutNode node, LayoutItem c) {
		return new ItemList();
	}
}
