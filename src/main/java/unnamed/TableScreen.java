/*
 * Keeps one shared TableScreen holding the room's seat list and the current match fields, which
 * other code writes directly and clearMatch resets. lines() rebuilds the whole table as strings
 * from RoomManager, these fields and UiState.stream on each paint, and drawContent prints them
 * from the scroll offset. Soft key and menu choices arrive as command ids through onKey; ids from
 * 100 and from 200 encode an index into the player's items or the room members. Using an item is a
 * two-step input: useItem asks for a number, then refresh opens the text prompt when askText is
 * set and the panel is still active.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The room's table as lines of text: stake, players by seat (gold, ready, host, turn), the seat map
 * (packet 7), the match (hand, boards, groups and sets, amounts, options, layout, toggle, kind,
 * harvest, end) and the chat stream. Left soft key: menu (ready, chat, use item, kick, leave);
 * fire: ready; right: leave. Up/down scroll. Its task (execute) sends the panel's text as chat.
 */
public final class TableScreen extends Screen implements Task {
    public static TableScreen instance;
    /** The screen the room flow shows now: the table, or next once the table is left. */
    public static Screen currentScreen;
    /** The screen the room flow goes back to after the table (the room list). */
    public static Screen next;

    /**
     * Index into room.members of the player whose line gets the " *" mark.
     */
    public byte turn;
    /**
     * setSeats stores the given vector itself as the seat map.
     */
    public Vector seats = new Vector();
    /** Item being used and the number typed for it (panel input). */
    public int itemId;
    public int parsedValue;
    boolean askText;
    /**
     * First text line drawn; the keys can push it out of range, and updateLayout and drawContent
     * pull it back.
     */
    private int scroll;

    // Match state, set through GameController.
    public byte seat = -1;
    public Vector tiles = new Vector();
    public int cursor;
    public int[] values = new int[2];
    public int[] scores = new int[4];
    public int[][] boards = new int[0][];
    public byte tableSeat = -1;
    public int[] amounts = new int[3];
    public int[][] groups = new int[0][];
    public int[][] sets = new int[0][];
    public String option;
    public int[] layout = new int[0];
    public int layoutId;
    public boolean layoutFlag;
    public boolean toggle;
    public byte toggleValue = -1;
    public byte kind = -1;
    public int harvestId = -1;
    public boolean finished;
    public String lastAction;
    public int tapX = -1;
    public int tapY = -1;

    public static TableScreen getInstance() {
        if (instance == null) instance = new TableScreen();
        return instance;
    }

    private TableScreen() {
        // Command ids 10, 11 and 15 are handled by the matching branches of onKey.
        leftItem = new MenuItem(Texts.menu, 10);
        centerItem = new MenuItem(Texts.ready, 11);
        rightItem = new MenuItem(Texts.leaveTable, 15);
    }

    public final void setSeats(Vector list) {
        seats = list;
        GameCanvas.hideLoading();
    }

    /** Keeps the hand cursor and the scroll inside what there is. */
    public final void updateLayout() {
        // The upper clamp runs first, so an empty hand gives -1, which the next line lifts to 0.
        if (cursor >= tiles.size()) cursor = tiles.size() - 1;
        if (cursor < 0) cursor = 0;
        // Only the lower bound is set here; drawContent sets the upper one, since it knows the
        // line count.
        if (scroll < 0) scroll = 0;
    }

    /** Redraws; right after a number was typed for an item (panel still open), asks for the item's text. */
    public final void refresh() {
        UiState.getInstance().dirty = false;
        // askText is cleared whether or not the prompt opens, so the text prompt comes at most
        // once per typed number.
        if (askText && Panel.active) GameCanvas.panel.showInput(Texts.useItem, new ApplyItemRequestAction(this));
        askText = false;
        updateLayout();
        GameCanvas.instance.repaint();
    }

    public final void clearMatch() {
        seat = tableSeat = -1;
        tiles = new Vector();
        values = new int[2];
        scores = new int[4];
        amounts = new int[3];
        boards = new int[0][];
        groups = new int[0][];
        sets = new int[0][];
        option = null;
        layout = new int[0];
        toggleValue = -1;
        kind = -1;
        harvestId = -1;
        toggle = finished = false;
        lastAction = null;
        tapX = tapY = -1;
        // A new match starts with the text scrolled back to the top.
        scroll = 0;
    }

    /** The panel's chat input was confirmed: send it to the table. */
    public final void execute() {
        String text = GameCanvas.panel.input.getText();
        // Empty input sends nothing.
        if (text.length() > 0) ClientPacketSender.getInstance().sendChat(text);
    }

    /** Starts using item id: a number is asked first (ParseIntInputAction), then a text. */
    public final void useItem(int id) {
        itemId = id;
        GameCanvas.panel.showInput(Texts.useItem, new ParseIntInputAction(this));
    }

    public void onSelect(int commandId, int component) {
        // Menu picks reuse the key command path; the component argument is ignored.
        onKey(commandId, 0);
    }

    public void onKey(int commandId, int index) {
        RoomManager room = RoomManager.getInstance();
        // me is null when the local player is not among the members; the ready command then sends
        // true.
        Player me = RoomManager.findPlayer(GameMidlet.player.id);
        if (commandId == 10) {
            Vector v = new Vector();
            v.addElement(new MenuItem(Texts.ready, 11));
            v.addElement(new MenuItem(Texts.autoChat, 12));
            v.addElement(new MenuItem(Texts.useItem, 13));
            // Only the host gets the kick entry.
            if (room.hostId == GameMidlet.player.id) v.addElement(new MenuItem(Texts.kick, 14));
            v.addElement(new MenuItem(Texts.leaveTable, 15));
            v.addElement(MenuOverlay.settingsItem());
            MenuOverlay.getInstance().show(Texts.menu, v);
        } else if (commandId == 11) {
            // Sends the opposite of the current ready flag: a ready player is set not ready.
            GameFlow.getInstance().setReady(me == null || !me.ready);
        } else if (commandId == 12) {
            GameCanvas.panel.showInput(Texts.autoChat, this);
        } else if (commandId == 13) {
            Vector v = new Vector();
            for (int i = 0; i < GameMidlet.player.items.size(); i++) {
                ItemSlot s = (ItemSlot) GameMidlet.player.items.elementAt(i);
                // Id 100+i carries the item's index; items without a label show as "#" and their
                // id.
                v.addElement(new MenuItem(s.label != null ? s.label : "#" + s.id, 100 + i));
            }
            MenuOverlay.getInstance().show(Texts.useItem, v);
        } else if (commandId == 14) {
            Vector v = new Vector();
            for (int i = 0; i < room.members.size(); i++) {
                Player p = (Player) room.members.elementAt(i);
                // Empty seats (id -1) and the local player are left out, but the id keeps the
                // member index i, so onKey finds the right member even with gaps.
                if (p.id != -1 && p != me) v.addElement(new MenuItem(p.name, 200 + i));
            }
            MenuOverlay.getInstance().show(Texts.kick, v);
        } else if (commandId == 15) {
            // Leaves through GameFlow first, then clears the local room state, then shows next or
            // the room list.
            GameFlow.getInstance().leaveTable();
            room.leave();
            ScreenManager.show(3, next != null ? next : RoomSelectScreen.getInstance());
        } else if (commandId >= 200) {
            GameFlow.getInstance().kick(((Entity) room.members.elementAt(commandId - 200)).id);
        } else if (commandId >= 100) {
            useItem(((ItemSlot) GameMidlet.player.items.elementAt(commandId - 100)).id);
        }
    }

    public void keyPressed(int keyCode) {
        int action = GameCanvas.actionOf(keyCode);
        // Movement keys change scroll or cursor freely and refresh clamps them; any other key goes
        // to Screen.keyPressed and skips refresh.
        if (action == Canvas.UP) scroll--;
        else if (action == Canvas.DOWN) scroll++;
        else if (action == Canvas.LEFT) cursor--;
        else if (action == Canvas.RIGHT) cursor++;
        else {
            super.keyPressed(keyCode);
            return;
        }
        refresh();
    }

    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        drawContent(g);
        // The right soft key label is drawn only while rightItemEnabled is set.
        Layouts.drawMenu(g, leftItem, centerItem, rightItemEnabled ? rightItem : null);
    }

    /** Draws the lines from the scroll position down to the soft key bar. */
    public final void drawContent(Graphics g) {
        Vector lines = lines();
        int y = 2;
        int bottom = GameCanvas.screenHeight - Layouts.barHeight;
        // Keeps at least the last line on screen: with 5 lines a scroll of 9 becomes 4, and with
        // no lines it becomes 0.
        if (scroll > lines.size() - 1) scroll = Math.max(0, lines.size() - 1);
        // Stops once y reaches the soft key bar, so lines below it are not drawn.
        for (int i = scroll; i < lines.size() && y < bottom; i++) {
            GameCanvas.font.draw(g, (String) lines.elementAt(i), 4, y, 0);
            y += TextMetrics.lineHeight;
        }
    }

    private static String cards(int[] row) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; row != null && i < row.length; i++) {
            // Entries of -1 are empty slots and are skipped; each other value is shown as a
            // TileSlot.
            if (row[i] != -1) b.append(new TileSlot((byte) row[i]).toString()).append(' ');
        }
        return b.toString();
    }

    private static String seatName(int i) {
        Vector m = RoomManager.getInstance().members;
        // A seat index outside the member list shows as the bare number.
        return i >= 0 && i < m.size() ? ((Entity) m.elementAt(i)).name : String.valueOf(i);
    }

    /** The table as text lines, top to bottom. */
    public final Vector lines() {
        RoomManager room = RoomManager.getInstance();
        Vector v = new Vector();
        v.addElement(Texts.rooms + " " + (RoomSelectScreen.roomName != null ? RoomSelectScreen.roomName : "") + " #" + room.roomIndex);
        v.addElement(Texts.labelMoney + room.stake + Texts.currencySuffix);
        for (int i = 0; i < room.members.size(); i++) {
            Player p = (Player) room.members.elementAt(i);
            if (p.id == -1) {
                v.addElement((i + 1) + ". -");
                continue;
            }
            v.addElement((i + 1) + ". " + p.name + (p.id == room.hostId ? Texts.host : "")
                    + "  " + p.getGold() + Texts.currencySuffix + (p.ready ? "  " + Texts.ready : "")
                    + (i == turn ? " *" : ""));
        }
        for (int i = 0; i < seats.size(); i++) {
            SeatInfo s = (SeatInfo) seats.elementAt(i);
            v.addElement("[" + s.seat + "] " + s.x + "," + s.y + " " + GameCanvas.nameOf(s.playerId) + Texts.suffix + (s.ready ? " " + Texts.ready : "") + (s.host ? Texts.host : ""));
        }
        // The hand shows when there are tiles or a seat is assigned; the tile under the cursor is
        // bracketed, as "A [B] C" with cursor 1.
        if (tiles.size() > 0 || seat != -1) {
            StringBuffer hand = new StringBuffer();
            for (int i = 0; i < tiles.size(); i++) {
                String t = tiles.elementAt(i).toString();
                hand.append(i == cursor ? "[" + t + "]" : t).append(' ');
            }
            v.addElement("> " + GameMidlet.player.name + ": " + hand.toString());
            v.addElement(values[0] + " / " + values[1]);
        }
        // Board i is labelled with member i's name and scores[i].
        for (int i = 0; i < boards.length; i++) v.addElement(seatName(i) + " (" + scores[i] + "): " + cards(boards[i]));
        if (tableSeat != -1) v.addElement("# " + seatName(tableSeat) + ": " + amounts[0] + " / " + amounts[1] + " / " + amounts[2]);
        // A group or set whose first entry is -1 is skipped; sets are labelled by their index as a
        // seat.
        for (int i = 0; i < groups.length; i++) if (groups[i][0] != -1) v.addElement("= " + cards(groups[i]));
        for (int i = 0; i < sets.length; i++) if (sets[i][0] != -1) v.addElement("+ " + seatName(i) + ": " + cards(sets[i]));
        if (option != null) v.addElement(option);
        if (layout.length > 0) v.addElement("@" + layoutId + (layoutFlag ? "! " : " ") + cards(layout));
        if (toggle) v.addElement("~ " + new TileSlot(toggleValue));
        if (kind != -1) v.addElement(": " + kind);
        if (harvestId != -1) v.addElement("$ " + RoomManager.nameOf(harvestId));
        if (tapX != -1) v.addElement("(" + tapX + ", " + tapY + ")");
        if (lastAction != null) v.addElement(lastAction);
        if (finished) v.addElement(Texts.matchEnd);
        // The chat stream comes last, so it sits at the bottom and scrolls with the rest.
        if (UiState.stream != null) {
            for (int i = 0; i < UiState.stream.size(); i++) v.addElement(UiState.stream.elementAt(i));
        }
        return v;
    }
}
