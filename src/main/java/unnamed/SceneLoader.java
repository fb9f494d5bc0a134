package unnamed;

import java.util.Hashtable;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Loads the built-in scenes (57 and up: practice/guide scenes) and keeps the effect pictures the
 * server sends for them (-94), by effect id.
 */
public final class SceneLoader {
    public final Hashtable effects = new Hashtable();

    public final void loadData(int effectId, byte[] data) {
        try {
            this.effects.put(new Integer(effectId), GameUtils.createImage(data));
        } catch (Exception e) {
            // A picture that cannot be made is stored as a 1x1 image, so the id is still found.
            this.effects.put(new Integer(effectId), javax.microedition.lcdui.Image.createImage(1, 1));
        }
    }

    /** Makes sceneId the current scene with only the local player in it, and shows the main screen. */
    public final void loadScene(int sceneId) {
        GameState.sceneId = sceneId;
        // Everyone else is dropped; only the local player is put back, and the view is centred on
        // it.
        GameState.objects.removeAllElements();
        if (GameMidlet.player != null) {
            GameState.objects.addElement(GameMidlet.player);
            Viewport.get().centerOn(GameMidlet.player.x, GameMidlet.player.y);
        }
        GameCanvas.roomTimer = 0;
        // The scene screen is shown only once the router has made it; before that only the state
        // changes.
        if (ScreenRouter.sceneScreen != null) {
            ScreenRouter.sceneScreen.show();
        }
    }
}
