/*
 * Plot that either keeps its refreshed position, when Camera reports that spot free, or takes a
 * random spot in a band to the right of BattleState's rows. Each construction adds one to the
 * shared count.
 */
package unnamed;

public final class FarmPlot extends Plot {

    public static int count = 0;
    public static PositionData lastLayout;

    public FarmPlot(int kind, byte index) {
        super(kind, index);
        this.layoutKey = 0;
        super.slot = 0;
        ++count;
    }

    public final void layoutPlot() {
        this.position = new PositionData();
        // Matching keys skip refreshState: x becomes rowCount + 3 cells plus a row offset, and y
        // becomes 72 plus a multiple of 4 from 0 to 92.
        if (this.layoutKey == currentKey) {
            this.position.x = (BattleState.rowCount + 3) * GameState.cellSize
                    + FarmPlot.computeRowOffset();
            this.lastX = this.position.x;
            this.drawX = this.lastX;
            this.position.y = 72
                    + (GameUtils.randomBelow(24) << 2);
            this.lastY = this.position.y;
            this.drawY = this.lastY;
            return;
        }
        this.refreshState();
        // Falls back to the same random band when the drawn spot is occupied.
        if (!Camera.isPlaceFree(this.drawX, this.drawY)) {
            this.position = new PositionData((BattleState.rowCount
                    + 3) * GameState.cellSize + FarmPlot.computeRowOffset(),
                    72 + (GameUtils.randomBelow(24) << 2));
        }
        this.drawX = this.lastX = this.position.x;
        this.drawY = this.lastY = this.position.y;
    }

    /**
     * Random multiple of 4. For example, viewColumns 20, columnCount 3 and rowCount 2 give
     * randomBelow(60) << 2, so 0..236.
     */
    private static int computeRowOffset() {
        return GameUtils.randomBelow((Camera.viewColumns - BattleState.columnCount
                - BattleState.rowCount - 5) * 6) << 2;
    }

    /**
     * Places the plot near source: x shifts by -48 plus a row offset, y by -48 plus 0..92. The
     * last and draw coordinates are left unchanged.
     */
    public final void relocate(PositionData source) {
        this.position = new PositionData(source.x - 48
                + FarmPlot.computeRowOffset(), source.y - 48
                + (GameUtils.randomBelow(24) << 2));
    }

    public final void updateState() {
        super.updateState();
    }
}
