package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The match screen: takes MatchPacketHandler's match data into the table (TableScreen draws it)
 * and sends the user's moves. Left/right pick a card of the hand, fire plays it, the right soft
 * key passes; in a replay the user only watches and the right soft key goes back.
 */
public final class GameController extends Screen {
    private static GameController instance;
    /** True while a replay plays (no moves are sent). */
    public boolean replay;

    public static GameController getInstance() {
        if (instance == null) instance = new GameController();
        return instance;
    }

    public void onShow() {
        super.onShow();
        // The soft keys are rebuilt on every show, so a change to replay takes effect the next
        // time the screen opens.
        leftItem = new MenuItem(Texts.menu, 10);
        centerItem = replay ? null : new MenuItem(Texts.play, 20);
        rightItem = new MenuItem(replay ? Texts.back : Texts.pass, 21);
    }

    private static TableScreen table() {
        return TableScreen.getInstance();
    }

    private static boolean isMe(int playerId) {
        return playerId == GameMidlet.player.id;
    }

    public final void startGame(byte startSeat, Vector tiles, int first, int second) {
        TableScreen t = table();
        t.clearMatch();
        t.seat = startSeat;
        t.tiles = tiles;
        t.values[0] = first;
        t.values[1] = second;
        GameCanvas.hideLoading();
        // The screen is shown only when it is not already current; the table is refreshed either
        // way.
        if (GameCanvas.currentScreen != this) ScreenManager.show(1, this);
        t.refresh();
    }

    /** A move: actor did action (-1 none) with card value towards target; the actor's played card leaves the hand. */
    public final void applyAction(int actorId, int targetId, byte action, byte value) {
        TableScreen t = table();
        t.lastAction = RoomManager.nameOf(actorId) + " > " + RoomManager.nameOf(targetId) + ": " + action
                + (action != -1 ? " " + new TileSlot(value) : "");
        // Only the user's own played card leaves the hand. A pass (-1) removes nothing, and only
        // the first card of that value goes.
        if (isMe(actorId) && action != -1) {
            for (int i = 0; i < t.tiles.size(); i++) {
                if (((TileSlot) t.tiles.elementAt(i)).value == value) {
                    t.tiles.removeElementAt(i);
                    break;
                }
            }
        }
        t.refresh();
    }

    public final void tap(int x, int y) {
        table().tapX = x;
        table().tapY = y;
        table().refresh();
    }

    /** Scores of the four seats and each seat's played cards. */
    public final void setBoard(int[] scores, int[][] board) {
        table().scores = scores;
        table().boards = board;
        table().refresh();
    }

    public final void setTable(byte seat, int first, int second, int[][] groups, int[][] sets, int third) {
        TableScreen t = table();
        t.tableSeat = seat;
        t.amounts[0] = first;
        t.amounts[1] = second;
        t.amounts[2] = third;
        t.groups = groups;
        t.sets = sets;
        t.refresh();
    }

    public final void useItem(byte item) {
        table().lastAction = Texts.useItem + ": " + item;
        table().refresh();
    }

    /** An offer to the user (when on): value and kind for playerId's move. */
    public final void setOption(boolean on, byte value, int playerId, byte kind) {
        table().option = on ? "? " + RoomManager.nameOf(playerId) + " " + new TileSlot(value) + " (" + kind + ")" : null;
        table().refresh();
    }

    public final void setLayout(boolean on, int[] cells, boolean flag, int id) {
        // Turning the layout off leaves an empty array rather than null.
        table().layout = on ? cells : new int[0];
        table().layoutFlag = flag;
        table().layoutId = id;
        table().refresh();
    }

    public final void setToggle(boolean on, byte value) {
        table().toggle = on;
        table().toggleValue = value;
        table().refresh();
    }

    public final void setKind(byte kind) {
        table().kind = kind;
        table().refresh();
    }

    public final void harvest(int playerId) {
        table().harvestId = playerId;
        table().refresh();
    }

    /** The match ended: back to the table (mode 2), which shows the result lines. */
    public final void finish() {
        table().finished = true;
        // finish also ends a replay, so the next showing gets the play and pass keys back; mode 2
        // is the table view.
        replay = false;
        RoomManager.mode = 2;
        TableScreen.currentScreen = table();
        ScreenManager.show(2, table());
        table().refresh();
    }

    public void onSelect(int commandId, int component) {
        TableScreen t = table();
        // Playing needs a card under the cursor. With the cursor past the hand, command 20 goes to
        // the table's onKey instead.
        if (commandId == 20 && t.cursor < t.tiles.size()) {
            GameFlow.getInstance().play((byte) 0, ((TileSlot) t.tiles.elementAt(t.cursor)).value);
        } else if (commandId == 21 && replay) {
            finish();
        } else if (commandId == 21) {
            // A pass goes out as action -1 with value 0.
            GameFlow.getInstance().play((byte) -1, (byte) 0);
        } else {
            t.onKey(commandId, 0);
        }
    }

    public void onKey(int commandId, int index) {
        table().onKey(commandId, index);
    }

    /** Arrows go to the table (cursor and scroll); soft keys and fire to this screen's items. */
    public void keyPressed(int keyCode) {
        int action = GameCanvas.actionOf(keyCode);
        // Only game actions other than fire go to the table. Soft keys, back, fire and keys with
        // no action stay with this screen.
        if (action != 0 && action != javax.microedition.lcdui.Canvas.FIRE && keyCode != GameCanvas.KEY_SOFT_LEFT
                && keyCode != GameCanvas.KEY_SOFT_RIGHT && keyCode != GameCanvas.KEY_BACK) {
            table().keyPressed(keyCode);
        } else {
            super.keyPressed(keyCode);
        }
    }

    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The table is drawn first, and the soft key bar goes on top of it.
        table().drawContent(g);
        Layouts.drawMenu(g, leftItem, centerItem, rightItem);
    }
}
