/*
 * Puts two linked nodes in one grid row with the columns reversed, a in column 1 and b in column
 * 0. It checks that ForceDirectedLayouter with OrganicLayoutConfigurator adds no nodes, leaves a
 * valid NodeLayout and puts b to the left of a by more than 30.
 */
package layout.organic.force;

import app.graph.DataValueMap;
import app.graph.Node;
import app.layout.LayoutGraph;
import app.layout.grid.CellGrid;
import app.layout.grid.GridCell;
import app.layout.grid.GridColumn;
import app.layout.grid.GridRow;
import app.layout.grouping.NodeFamilyIndex;
import app.util.DataMaps;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GridLayoutTest {
    @Test
    void nodesStayInTheirCellsInColumnOrder() {
        LayoutGraph graph = new LayoutGraph();
        Node a = graph.createNode();
        Node b = graph.createNode();
        graph.createEdge(a, b);
        CellGrid grid = new CellGrid();
        GridRow row = new GridRow(0);
        grid.getRows().add(row);
        for (int i = 0; i < 2; i++) grid.getColumns().add(new GridColumn(i));
        DataValueMap cells = DataMaps.createValueMap();
        cells.set(a, new GridCell(grid, grid.getColumn(1), row));
        cells.set(b, new GridCell(grid, grid.getColumn(0), row));
        graph.addDataProvider(CellGrid.CELL_KEY, cells);
        ForceDirectedLayouter layouter = new ForceDirectedLayouter();
        layouter.addListener(new OrganicLayoutConfigurator());
        layouter.doLayout(graph);
        assertEquals(2, graph.nodeCount());
        assertTrue(new NodeLayout(graph, new NodeFamilyIndex(graph)).isValid());
        // Column order must win over creation order: a, in column 1, ends more than 30 to the
        // right of b.
        assertTrue(graph.getX(a) > graph.getX(b) + 30, graph.getX(a) + " " + graph.getX(b));
    }
}
