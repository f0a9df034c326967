package app.canvas.table;

import app.geom.Bounds;

import java.util.ArrayList;
import java.util.List;

/** What columns and rows share: a size across the stripe, a minimum, insets and nested stripes. */
abstract class TableStripe {
    final Object parent;
    final Table table;
    double size;
    double minimumSize;
    Bounds insets;
    final List<TableStripe> children = new ArrayList<>();

    TableStripe(Object parent, double size, double minimumSize, Bounds insets) {
        this.parent = parent;
        // The parent must be a Table or a TableStripe; a nested stripe takes its table from its
        // parent.
        this.table = parent instanceof Table ? (Table) parent : ((TableStripe) parent).table;
        this.size = size;
        this.minimumSize = minimumSize;
        // Null insets become zero insets, so getOffset can always read them.
        this.insets = insets == null ? new Bounds(0, 0, 0, 0) : insets;
    }

    public Bounds getInsets() {
        return insets;
    }

    public void setInsets(Bounds insets) {
        this.insets = insets;
    }

    /** The inset before the stripes, from the table's or a stripe's insets. */
    abstract double leading(Bounds insets);

    /** The distance of its leading edge from the table node's: the insets and stripes before it. */
    public double getOffset() {
        // A top-level stripe starts after the table's leading inset; a nested one starts after its
        // parent's offset plus the parent's leading inset.
        double offset = parent instanceof Table ? leading(table.getInsets()) : ((TableStripe) parent).getOffset() + leading(((TableStripe) parent).insets);
        // Top-level siblings are the table's columns or rows, depending on this stripe's kind.
        List<?> siblings = parent instanceof Table ? (this instanceof TableColumn ? table.getColumns() : table.getRows()) : ((TableStripe) parent).children;
        for (Object sibling : siblings) {
            if (sibling == this) break;
            // With left inset 5 and columns 80 and 60, the second column's offset is 85.
            offset += ((TableStripe) sibling).size;
        }
        return offset;
    }
}
