package layout;

/**
 * Places the game tiles in rows of perRow cells.
 */
public class GridLayout {
    /**
     * The x of cell index: margin plus its column times the cell width. For example (i, 4, 115,
     * 63) gives 63, 178, 293 and 408 along each row.
     */
    public static int cellX(int index, int perRow, int cellWidth, int margin) {
        return margin + (index % perRow) * cellWidth;
    }
}
