package unnamed;

import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The room flow's requests to the server and its menus. Client packet types mirror the server's:
 * 6 room list of a game (byte game), 7 enter a room (byte room), 14 leave the table, 16 ready
 * (boolean), 19 kick (int player id), 21 match move (room byte, type byte, action byte, value byte),
 * 61 next step (byte mode), 63 use an item (room byte, type byte, int item, byte value, UTF text),
 * 8 race choice (short id).
 */
public final class GameFlow extends NetworkMessage {
    private static GameFlow instance;

    /**
     * One shared instance, created on first use; every room request goes through it.
     */
    public static GameFlow getInstance() {
        if (instance == null) instance = new GameFlow();
        return instance;
    }

    /** Asks to enter room number room of the current game; the server answers with 7 and 8. */
    public final void enterRoom(int room) {
        // The room handler's state has to exist before the answers 7 and 8 arrive, so it is
        // attached here if missing.
        if (RoomPacketHandler.roomState == null) RoomPacketHandler.roomState = RoomManager.getInstance();
        // Marks a room entry as awaited before the request leaves.
        RoomManager.pending = true;
        start((byte) 7);
        writeByte(room);
        send();
        GameCanvas.showLoading(Texts.loadingText);
    }

    /**
     * Enters the game named name (one of Texts.roomNames or roomNamesAlt): sets it as the room list's
     * game, shows the room list and asks for its rooms (answered by 6).
     */
    public final void enterGame(String name) {
        // This is the same list showOptions offers, so the byte sent is the name's position in the
        // list on screen. A name not in the list sends nothing.
        String[] names = Layouts.compact ? Texts.roomNamesAlt : Texts.roomNames;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                RoomSelectScreen.setRoom(i, RoomManager.getInstance());
                // Leaving a table later returns to this room list.
                TableScreen.next = RoomSelectScreen.getInstance();
                ScreenManager.show(3, RoomSelectScreen.getInstance());
                start((byte) 6);
                writeByte(i);
                send();
                return;
            }
        }
    }

    /** Uses item itemId at the table with a number (value) and a text. */
    public final void applyItem(int itemId, byte value, String text) {
        RoomManager room = RoomManager.getInstance();
        start((byte) 63);
        // Room index and type are read from RoomManager at send time, so they must already name
        // the current table.
        writeByte(room.roomIndex);
        writeByte(room.roomType);
        writeInt(itemId);
        writeByte(value);
        writeString(text);
        send();
    }

    /** Tells the server the client switched flow (RoomManager.mode) and waits for the next step. */
    public final void advance() {
        start((byte) 61);
        // RoomManager.mode must be set before calling; it is sent as one byte.
        writeByte(RoomManager.mode);
        send();
    }

    public final void setReady(boolean ready) {
        start((byte) 16);
        writeBoolean(ready);
        send();
    }

    public final void leaveTable() {
        start((byte) 14);
        send();
    }

    public final void kick(int playerId) {
        start((byte) 19);
        writeInt(playerId);
        send();
    }

    /** A match move: action on the card value (or -1 for none). */
    public final void play(byte action, byte value) {
        RoomManager room = RoomManager.getInstance();
        start((byte) 21);
        writeByte(room.roomIndex);
        writeByte(room.roomType);
        writeByte(action);
        writeByte(value);
        send();
    }

    /** The race choice the user picked from the selection list. */
    public final void choose(short id) {
        start((byte) 8);
        writeShort(id);
        send();
    }

    /** The inventory: the local player's items in the panel. */
    public final void showMenu() {
        Vector v = new Vector();
        for (int i = 0; i < GameMidlet.player.items.size(); i++) {
            ItemSlot s = (ItemSlot) GameMidlet.player.items.elementAt(i);
            // An item without a label is listed by its id, e.g. "#12". Every entry gets -1 as its
            // command id.
            v.addElement(new MenuItem(s.label != null ? s.label : "#" + s.id, -1));
        }
        GameCanvas.panel.show(Texts.inventory, v, 0);
    }

    /** Where to go instead: another game's rooms (RoomCommand) or back to the map (MenuCommand). */
    public final void showOptions() {
        // This is the same choice of list as enterGame, so a RoomCommand's name is always found
        // there.
        String[] names = Layouts.compact ? Texts.roomNamesAlt : Texts.roomNames;
        Vector v = new Vector();
        for (int i = 0; i < names.length; i++) v.addElement(new MenuItem(names[i], new RoomCommand(names[i])));
        v.addElement(new MenuItem(Texts.exit, new MenuCommand()));
        v.addElement(new MenuItem(Texts.cancel, new NoOpAction()));
        MenuOverlay.getInstance().show(Texts.rooms, v);
    }
}
