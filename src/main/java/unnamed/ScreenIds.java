package unnamed;

/**
 * Names of the well-known screens, for comparisons with GameCanvas.currentScreen.
 */
public final class ScreenIds {
    /** The main screen of the game (the lobby, ScreenRouter.lobby); the scene is drawn under no other. */
    public static Screen mainScreen() {
        // The same object as ScreenRouter.lobby; null until the router is first made.
        return ScreenRouter.lobby;
    }
}
