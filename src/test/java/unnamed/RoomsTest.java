/*
 * Tests room selection, table play, match packets and race rosters. Packets are encoded in a
 * compact token notation and handed to ServerMessageHandler, then TableScreen, RoomManager, the
 * current screen and the requests left in the packet queue are checked. setUp empties the queue,
 * installs a RacePacketHandler and fixes the room index to 3 and the type to 0; the chat and kind
 * checks show packets for room 4 being ignored. Most tests first send -1 with state 3 to switch to
 * RoomPacketHandler and the room list.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.Before;
import org.junit.Test;

/** Rooms and tables (state 3), the card match and the race (state 12). */
public class RoomsTest {
    static final ServerMessageHandler H = ServerMessageHandler.getInstance();
    final TableScreen t = TableScreen.getInstance();

    /** A server packet, fields written as in the scenarios, handed on as the connection does. */
    static void p(int type, String fields) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        // Tokens must be separated by exactly one space, since a double space gives an empty token
        // and charAt(0) fails on it.
        String[] f = fields.trim().split(" ");
        for (int i = 0; i < f.length; i++) {
            char c = f[i].charAt(0);
            // The two characters before the value are the type letter and a colon.
            String v = f[i].substring(2);
            // u and x values are not numbers, so parsing is skipped for them; z writes a single
            // byte just like b.
            int n = c == 'u' || c == 'x' ? 0 : Integer.parseInt(v);
            if (c == 'u') d.writeUTF(v);
            else if (c == 'b' || c == 'z') d.writeByte(n);
            else if (c == 's') d.writeShort(n);
            else if (c == 'i') d.writeInt(n);
            else for (int k = 0; k < v.length(); k += 2) d.writeByte(Integer.parseInt(v.substring(k, k + 2), 16));
        }
        H.handlePacket(new Packet((byte) type, b.toByteArray()));
    }

    /** The payload of the last queued request of that type. */
    static byte[] sent(int type) throws Exception {
        // Reads PacketQueue's private queue Vector and returns the newest packet of the type, or
        // null.
        Field f = PacketQueue.class.getDeclaredField("queue");
        f.setAccessible(true);
        Vector queue = (Vector) f.get(ServerConnection.getInstance().packetQueue);
        for (int i = queue.size() - 1; i >= 0; i--)
            if (((Packet) queue.elementAt(i)).type == type) return ((Packet) queue.elementAt(i)).getData();
        return null;
    }

    @Before
    public void setUp() {
        Emulator.start();
        ServerConnection.getInstance().packetQueue.clear();
        // Each test starts from a race handler; a -1 with state 3 replaces it with
        // RoomPacketHandler.instance.
        H.currentHandler = new RacePacketHandler();
        GameMidlet.player = new Player();
        GameMidlet.player.id = 1001;
        // Room index 3 and type 0 appear at the head of the table requests checked below.
        RoomManager.instance.roomIndex = 3;
        RoomManager.instance.roomType = 0;
    }

    @Test
    public void roomListTableAndMatchStart() throws Exception {
        p(-1, "b:3");
        assertTrue(H.currentHandler == RoomPacketHandler.instance && GameCanvas.currentScreen == RoomSelectScreen.getInstance());
        assertNotNull(RoomSelectScreen.roomName);
        // Five room slots of four bytes each.
        p(6, "x:01000001 x:02020001 x:03000000 x:04010000 x:05000001");
        RoomSelectScreen.getInstance().onSelect(1, 1);
        assertArrayEquals(new byte[] {3}, sent(7));
        // The test expects 0x21 to give x 1 from the low nibble and y 2 from the high nibble, and
        // 0x03 to set both the ready and host flags.
        p(7, "b:0 b:0 x:21 x:03 i:1001");
        SeatInfo s = (SeatInfo) t.seats.elementAt(0);
        assertTrue(s.x == 1 && s.y == 2 && s.ready && s.host);
        // Only the entry whose id equals the local player's 1001 maps onto GameMidlet.player
        // itself.
        p(8, "b:3 b:0 i:2002 i:500 i:1001 u:Me i:900 b:1 s:5 i:0 z:0 s:1 i:2002 u:Lan i:800 b:1 s:7 i:0 z:0 s:2 i:-1");
        assertSame(t, GameCanvas.currentScreen);
        Player lan = RoomManager.findPlayer(2002);
        assertTrue(RoomManager.findPlayer(1001) == GameMidlet.player && GameMidlet.player.items.size() == 0 && lan.ready && lan.items.size() == 1);
        p(9, "b:3 b:0 i:2002 u:hi");
        // Chat for room 4 is dropped, so the stream's last line is still Lan's.
        p(9, "b:4 b:0 i:2002 u:other");
        assertEquals("Lan: hi", UiState.stream.lastElement());
        p(12, "b:2 i:3003 u:Minh i:600 b:0 i:0 s:4");
        assertEquals("Minh", RoomManager.nameOf(3003));
        p(14, "i:3003 i:1001");
        assertTrue(RoomManager.findPlayer(3003) == null && t.turn == 0);
        // An unknown 61 code queues nothing; code 7 replies with 4 and opens the match screen.
        p(61, "b:99");
        assertNull(sent(61));
        p(61, "b:7");
        assertArrayEquals(new byte[] {4}, sent(61));
        assertSame(GameController.getInstance(), GameCanvas.currentScreen);
        // The nine hex bytes become nine tiles.
        p(20, "b:3 b:0 b:1 x:000102030405060708 i:5 i:6");
        assertEquals(9, t.tiles.size());
    }

    @Test
    public void cancelItemReplayLobbyAndRemoval() throws Exception {
        p(-1, "b:3");
        RoomSelectScreen.getInstance().onSelect(0, 0);
        MenuOverlay m = MenuOverlay.getInstance();
        // The last menu entry cancels, so no type 5 request is queued.
        m.selected = m.items.size() - 1;
        m.keyPressed(GameCanvas.KEY_SOFT_LEFT);
        assertNull(sent(5));
        t.parsedValue = 5;
        t.itemId = 7;
        GameCanvas.panel.input.setText("x");
        new ParseIntInputAction(t).execute();
        new ApplyItemRequestAction(t).execute();
        // Expected payload: 3 and 0 (room index and type), the item id 7 as four bytes, the parsed
        // count 5, then writeUTF("x") as 00 01 78.
        assertArrayEquals(new byte[] {3, 0, 0, 0, 0, 7, 5, 0, 1, 'x'}, sent(63));
        p(61, "b:7");
        p(61, "b:21");
        // Code 21 starts a replay, shown by the right command reading Texts.back.
        assertSame(Texts.back, GameController.getInstance().rightItem.name);
        // With replay cleared, code 22 and packet 99 bring the lobby back.
        GameController.getInstance().replay = false;
        p(61, "b:22");
        p(99, "u:x");
        assertSame(LobbyScreen.instance, GameCanvas.currentScreen);
        p(11, "b:3 b:0 i:1001");
        // Removing the local player 1001 ends on an error screen.
        assertTrue(GameCanvas.currentScreen instanceof ErrorScreen);
    }

    /** Leaving a table during a replay ends it: the next match sends the user's moves. */
    @Test
    public void leavingAReplayLetsTheNextMatchPlay() throws Exception {
        p(-1, "b:3");
        p(61, "b:21");
        // onKey 15 leaves the table while the replay from code 21 is running.
        t.onKey(15, 0);
        RoomManager.instance.roomIndex = 3;
        RoomManager.instance.roomType = 0;
        p(61, "b:7");
        p(20, "b:3 b:0 b:1 x:000102030405060708 i:5 i:6");
        GameController.getInstance().onSelect(21, 0);
        assertArrayEquals(new byte[] {3, 0, -1, 0}, sent(21));
    }

    @Test
    public void roomSlotsSortPadAndMove() throws Exception {
        // mode and screenWidth are statics shared with other tests, so they are saved here and
        // restored at the end.
        int mode = GameCanvas.mode, width = GameCanvas.screenWidth;
        RoomSelectScreen r = RoomSelectScreen.getInstance();
        Vector v = new Vector();
        // Five slots with piece types 1 to 5, whose second byte alternates 1, 0, 1, 0, 1.
        for (int i = 1; i <= 5; i++) v.addElement(new BoardSlot((byte) i, (byte) (i % 2)));
        GameCanvas.mode = 1;
        GameCanvas.screenWidth = 240;
        r.layout();
        r.setItems(v);
        // In mode 1 at width 240, slots are grouped by their second byte (2 and 4, then 3, 1 and
        // 5), each group led by a -1 header and padded with -2 entries. The cursor starts at 3,
        // the first real slot.
        assertEquals("-1 -2 -2 2 4 -2 -1 -2 -2 3 1 5", types(r));
        assertEquals(3, GameCanvas.grid.cursor);
        r.onItemChanged(5, false);
        r.onSelect(1, 1);
        // Index 1 is a -2 padding entry in this layout, and selecting it queues nothing.
        assertNull(sent(7));
        GameCanvas.mode = 0;
        r.layout();
        r.setItems(v);
        // Mode 0 keeps the same grouping and headers but adds no padding.
        assertEquals("-1 2 4 -1 3 1 5", types(r));
        r.onItemChanged(2, false);
        r.onItemChanged(3, false);
        // Moving on from 2 past index 3, which holds a -1 header, leaves the cursor on 4.
        assertEquals(4, GameCanvas.grid.cursor);
        r.onItemChanged(3, false);
        r.onItemChanged(2, true);
        // Selecting index 2, piece type 4, queues a type 7 request carrying that type.
        assertArrayEquals(new byte[] {4}, sent(7));
        r.onItemChanged(1, false);
        r.onItemChanged(0, false);
        // After the moves to 1 and then 0, the cursor sits on 6, the last slot.
        assertEquals(6, GameCanvas.grid.cursor);
        GameCanvas.mode = mode;
        GameCanvas.screenWidth = width;
    }

    static String types(RoomSelectScreen r) throws Exception {
        Field f = RoomSelectScreen.class.getDeclaredField("items");
        f.setAccessible(true);
        Vector items = (Vector) f.get(r);
        String text = "";
        // Joins the pieceType of each entry in the private items Vector with single spaces.
        for (int i = 0; i < items.size(); i++) text += " " + ((BoardSlot) items.elementAt(i)).pieceType;
        return text.trim();
    }

    @Test
    public void matchBoardTableAndOptionalBytes() throws Exception {
        p(-1, "b:3");
        MatchPacketHandler.register();
        // Four header ints are followed by the scores 1 to 4, so scores[3] is 4; in the board
        // bytes, 0xff reads back as -1.
        p(51, "b:3 b:0 i:0 i:0 i:0 i:0 i:1 i:2 i:3 i:4 x:0506ff07ffffffff0102030405060708090a0b0c");
        assertEquals(4, t.scores[3]);
        assertEquals("5 6 -1 7 -1 10 12", t.boards[0][0] + " " + t.boards[0][1] + " " + t.boards[0][2] + " "
                + t.boards[1][0] + " " + t.boards[2][0] + " " + t.boards[3][9] + " " + t.boards[3][10]);
        p(62, "b:3 b:0 b:1 i:5 i:6 i:7 x:0b0cfe0dff0e0f10fe x:1112ff13ffff14ff15");
        assertArrayEquals(new int[][] {{11, 12, -1}, {13, -1, -1}, {14, 15, 16}, {-1, -1, -1}}, t.sets);
        assertArrayEquals(new int[] {20, -1, 21, -1}, t.groups[3]);
        p(21, "b:3 b:0 i:2002 i:1001 b:-1");
        assertTrue(t.lastAction.endsWith(": -1"));
        // With flag byte 0 the option stays null; with 1, an extra byte comes before the count and
        // the option text is built.
        p(64, "b:3 b:0 i:2002 z:0 b:2");
        assertNull(t.option);
        p(64, "b:3 b:0 i:2002 z:1 b:12 b:2");
        assertTrue(t.option.endsWith("KS (2)"));
        p(67, "b:3 b:0 z:0");
        // z:0 gives toggleValue -1.
        assertEquals(-1, t.toggleValue);
        p(65, "b:3 b:0 i:7 z:1 z:0 i:1 i:2 i:3 i:4 x:1415");
        assertEquals(20 + 21 - 1, t.layout[0] + t.layout[1] + t.layout[2]);
        p(68, "b:3 b:0 b:2");
        // The kind packet for room 4 is ignored, leaving the 2 set for room 3.
        p(68, "b:4 b:0 b:9");
        assertEquals(2, t.kind);
        // A roster packet for room 4 resets the table state: boards, scores, seat, kind, toggle
        // and finished.
        p(8, "b:4 b:0 i:2002 i:500 i:2002 u:Lan i:800 b:0 i:0 z:0 s:2");
        assertTrue(t.boards.length == 0 && t.scores[3] == 0 && t.tableSeat == -1 && t.kind == -1 && !t.toggle && !t.finished);
    }

    /** A wrong number for an item leaves nothing of the item use: a later chat goes out as chat. */
    @Test
    public void badItemNumberThenChat() throws Exception {
        p(-1, "b:3");
        t.useItem(7);
        GameCanvas.panel.input.setText("abc");
        GameCanvas.panel.keyPressed(GameCanvas.KEY_SOFT_LEFT);
        // The rejected "abc" must leave no item use pending, so the next submit goes out as a type
        // 55 chat, with no 63, and closes the panel.
        t.onKey(12, 0);
        p(9, "b:3 b:0 i:2002 u:hi");
        GameCanvas.panel.input.setText("hello");
        GameCanvas.panel.keyPressed(GameCanvas.KEY_SOFT_LEFT);
        assertTrue(sent(63) == null && sent(55) != null && !Panel.active);
    }

    @Test
    public void theThreeRosterForms() throws Exception {
        RoomManager room = RoomManager.getInstance();
        String six = "";
        // Entry i writes the bytes i and i % 2 and the shorts i and 100 * i, so players[5] (i = 6)
        // has rating 600 and players[2] (i = 3) is on team 1.
        for (int i = 1; i <= 6; i++) six += " b:" + i + " b:" + (i % 2) + " s:" + i + " s:" + (100 * i);
        p(1, "b:0" + six + " s:500");
        assertTrue(room.players[5].rating == 600 && room.players[2].team == 1 && !room.racing);
        p(2, "s:3 u:Ba s:9 b:0 b:0 b:0");
        six = "";
        for (int i = 1; i <= 6; i++) six += " b:" + i + " s:" + i + " b:2 s:0 s:" + i + " s:100 s:" + i;
        // In the z:0 form each entry holds a count byte 2 and two coordinate pairs, so players[3]
        // (i = 4) gets pathX {0, 100}; the last short becomes the seed 42.
        p(1, "b:1 z:0" + six + " s:1000 s:42");
        assertTrue(room.racing && room.startMillis > 0 && room.seed == 42);
        assertArrayEquals(new short[] {0, 100}, room.players[3].pathX);
        // The racing roster keeps the name, rating and team that type 2 set on players[2].
        assertTrue("Ba".equals(room.players[2].name) && room.players[2].rating == 9 && room.players[2].team == 1);
        PlayerSlot kept = room.players[0];
        six = "";
        // In the z:1 form each entry has one point at x 50 + i, so players[5] gets 56, and the
        // existing slot objects are reused.
        for (int i = 1; i <= 6; i++) six += " b:1 s:" + (50 + i) + " s:0";
        p(1, "b:1 z:1" + six + " s:250 s:7");
        assertTrue(kept == room.players[0] && room.players[5].pathX[0] == 56 && room.seed == 7);
        p(5, "b:2 i:70");
        assertTrue(room.players[1].points == 70 && room.selfIndex == 1);
    }
}
