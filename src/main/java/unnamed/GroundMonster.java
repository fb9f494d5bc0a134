package unnamed;

/**
 * Poultry (category 2): lives in the coop row under the field; spawnCount counts those built.
 */
public final class GroundMonster extends Livestock {

    public static int spawnCount;

    public GroundMonster(int index, byte kind) {
        super(index, kind);
        // Counts every construction; nothing here resets it.
        spawnCount++;
    }

    public final void layout() {
        super.layout();
        // The coop row sits 100 px below the home Livestock.layout gives. y is reset so the bird
        // starts at home.
        homeY += 100;
        y = homeY;
    }
}
