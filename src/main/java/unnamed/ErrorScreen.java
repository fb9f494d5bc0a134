package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Shown when the server removed the local player from the room: says so; the right soft key goes
 * back to the room list, the left one offers the other games (GameFlow.showOptions).
 */
public final class ErrorScreen extends Screen {

    public ErrorScreen() {
        // The room is left as soon as this screen is built, before it is shown.
        RoomManager.getInstance().leave();
        leftItem = new MenuItem(Texts.rooms, 1);
        rightItem = new MenuItem(Texts.back, 2);
    }

    public void onSelect(int commandId, int component) {
        // Command 1 is the left soft key; any other command, the right key's 2, goes to the room
        // list.
        if (commandId == 1) {
            GameFlow.getInstance().showOptions();
        } else {
            ScreenManager.show(3, RoomSelectScreen.getInstance());
        }
    }

    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        super.paint(g);
        GameCanvas.font.draw(g, Texts.removedMessage, GameCanvas.centerX, GameCanvas.screenHeight / 2, 2);
    }
}
