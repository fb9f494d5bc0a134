package unnamed;

/**
 * Names of the well-known screens, for comparisons with GameCanvas.currentScreen.
 */
public final class ScreenIds {
    /** The main (map) screen of the game, held by ScreenRouter. */
    public static Screen mainScreen() {
        return ScreenRouter.mainScreen;
    }
}
