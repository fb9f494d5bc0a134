package unnamed;

/**
 * A pond animal (category 3, fish): lives in the pond left of the coop; tonic is not injected into
 * it. selectedItemId is the pond feed chosen in the menu (-1 none); a -6 map object marks it.
 */
public final class SpecialMonster extends Monster {

    public static int spawnCount;
    public static int selectedItemId = -1;

    public SpecialMonster(int index, byte kind) {
        super(index, kind);
        // Counts every pond animal built; nothing here lowers it.
        spawnCount++;
    }

    public final void layout() {
        // Five per row, 20 pixels apart: id 7 sits at x 64 in the second row.
        homeX = 24 + (id % 5) * 20;
        // Rows start below the field's columns and are 16 pixels apart.
        homeY = 72 + 4 * 24 + GameState.cellSize * BattleState.columnCount + (id / 5) * 16;
        x = homeX;
        y = homeY;
    }
}
