package unnamed;

/**
 * Holds the hash of the item names (GameUtils.updateHash); when it changes the open menu is redrawn.
 */
public final class Hasher {
    /**
     * Written by GameUtils.updateHash and shared by all callers.
     */
    public static int hash;
    private static Hasher instance;
    private int lastHash;

    public static Hasher getInstance() {
        if (instance == null) {
            instance = new Hasher();
        }
        return instance;
    }

    public final void refresh() {
        // Redraws only on a change. lastHash starts at 0, so a first hash of 0 causes no redraw.
        if (hash != this.lastHash) {
            this.lastHash = hash;
            main.GameCanvas.refreshMenu();
        }
    }
}
