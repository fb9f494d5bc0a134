package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * The main (map) screen: the scene Camera draws (map, players, layers, bubbles), the scene's
 * layout image in the top right corner, and the soft keys (menu, lobby).
 */
public final class SceneScreen extends GameScreen {
    /** The layout image of the scene (packet -93), or null. */
    public Image layoutImage;

    public SceneScreen() {
        this.leftItem = new MenuItem(Texts.menu, ScreenRouter.CMD_MENU);
        this.rightItem = new MenuItem(Texts.back, ScreenRouter.CMD_LOBBY);
    }

    public final void update() {
        // Keeps Screen's frame count, then moves the camera.
        super.update();
        Camera.update();
    }

    public final void paint(Graphics g) {
        // Screen.paint is not called, so no title is drawn and there is no centre soft key.
        Camera.paint(g);
        // Anchored top right, 2 pixels in from both edges.
        if (layoutImage != null)
            g.drawImage(layoutImage, GameCanvas.screenWidth - 2, 2, Graphics.TOP | Graphics.RIGHT);
        Layouts.drawMenu(g, leftItem, null, rightItem);
    }

    public final void onSelect(int commandId, int component) {
        ScreenRouter.getInstance().command(commandId, this);
    }

    public final void onKey(int commandId, int index) {
        ScreenRouter.getInstance().command(commandId, this);
    }

    public final void onCommand(int commandId, Object data) {
        // A command without data passes this screen. CMD_MENU needs that to build the scene menu
        // instead of casting to LinesScreen.
        ScreenRouter.getInstance().command(commandId, data != null ? data : this);
    }
}
