package unnamed;

import main.GameCanvas;

/**
 * Practice: set active, the next switch to state 9 starts it instead of asking the server for a
 * scene; the player then tries the scene alone with the guide open over it.
 */
public final class PracticeMode {
    public static boolean active;
    private static PracticeMode instance;

    public static PracticeMode getInstance() {
        if (instance == null) instance = new PracticeMode();
        return instance;
    }

    public final void start() {
        // Cleared first, so the start happens once and the next switch to state 9 asks the server
        // for a scene again.
        active = false;
        // Makes sure the router exists before its static sceneScreen is read.
        ScreenRouter.getInstance();
        (GameCanvas.guide = new GuideScreen()).open(ScreenRouter.sceneScreen);
    }
}
