package unnamed;

/**
 * Base of the game-world screens (GameScreen): a Screen whose update and paint run every frame
 * under the canvas's dialogs and menus.
 */
public class GameCore extends Screen {
}
