package unnamed;

import static org.junit.Assert.*;

import java.io.*;
import java.lang.reflect.Field;
import java.util.Vector;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.Before;
import org.junit.Test;

/** Issue 4: what ServerMessageHandler shows or sends for each case, as the server sends it. */
public class MessagesTest {
    static final ServerMessageHandler H = ServerMessageHandler.getInstance();
    static final String PNG = "89504e470d0a1a0a0000000d49484452000000080000000808020000004b6d29dc00000012494441"
            + "54789c63f8cfc0801561171db4120028ff3fc16eecdf610000000049454e44ae426082";

    /** Sends a packet: Integer int, Short short, Byte byte, Boolean, String UTF, byte[] raw. */
    static void in(int type, Object... f) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        for (Object o : f) {
            if (o instanceof Integer) d.writeInt((Integer) o);
            else if (o instanceof Short) d.writeShort((Short) o);
            else if (o instanceof Byte) d.writeByte((Byte) o);
            else if (o instanceof Boolean) d.writeBoolean((Boolean) o);
            else if (o instanceof String) d.writeUTF((String) o);
            else d.write((byte[]) o);
        }
        H.handlePacket(new Packet((byte) type, b.toByteArray()));
    }

    static byte[] png() {
        byte[] p = new byte[PNG.length() / 2];
        for (int i = 0; i < p.length; i++) p[i] = (byte) Integer.parseInt(PNG.substring(2 * i, 2 * i + 2), 16);
        return p;
    }

    static Object get(Object o, String name) throws Exception {
        Field f = (o instanceof Class ? (Class) o : o.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o instanceof Class ? null : o);
    }

    /** The last queued request of that type. */
    static byte[] sent(int type) throws Exception {
        Vector q = (Vector) get(ServerConnection.getInstance().packetQueue, "queue");
        for (int i = q.size() - 1; i >= 0; i--)
            if (((Packet) q.elementAt(i)).type == type) return ((Packet) q.elementAt(i)).getData();
        return null;
    }

    static void choose(int i) {
        ((MenuItem) GameCanvas.activeDialog.commands.elementAt(i)).execute();
    }

    static String msg() {
        return GameCanvas.messageDialog.text;
    }

    @Before
    public void setUp() {
        Emulator.start();
        H.currentHandler = null;
        GameCanvas.reset();
        GameMidlet.player = new Player();
        GameMidlet.player.id = 1001;
        GameMidlet.player.name = "Tester";
        ScreenRouter.getInstance().enterLobby();
    }

    @Test
    public void messagesAndDialogs() throws Exception {
        in(-9, "a");
        assertEquals("a", msg());
        in(-8, "b");
        assertEquals("b", GameCanvas.dialog.text);
        in(-35, false);
        assertEquals(Texts.actionFailed, msg());
        in(34, -1);
        assertEquals(Texts.actionFailed, msg());
        in(34, 1002, "Bình", 900, (short) 0, 1500, 4, 5, 6, 7);
        assertTrue(msg().indexOf("Bình") > 0 && msg().endsWith(": 7"));
        in(-52, "Bảo trì", 0);
        assertEquals("Bảo trì", get(LoginScreen.getInstance(), "notice"));
        in(-35, true);
        assertSame(ScreenRouter.current, GameCanvas.currentScreen);
    }

    @Test
    public void closeMessageWithAndWithoutItsAction() throws Exception {
        in(-10, "x");
        assertTrue(((MenuItem) GameCanvas.messageDialog.commands.elementAt(0)).task instanceof NoOpAction);
        in(-10, "x", true);
        assertTrue(((MenuItem) GameCanvas.messageDialog.commands.elementAt(0)).task instanceof CloseAction);
    }

    @Test
    public void answersGoOnTheWire() throws Exception {
        in(-7, "An mời", "nhom-1");
        choose(0);
        assertArrayEquals(new byte[] { 1, 0, 6, 'n', 'h', 'o', 'm', '-', '1' }, sent(-7));
        in(-7, "An mời", "nhom-1");
        choose(1);
        assertArrayEquals(new byte[] { 0 }, sent(-7));
        in(-53, (byte) 0, "q");
        choose(0);
        assertArrayEquals(new byte[] { 0 }, sent(-53));
        in(-90, (byte) 0, "q");
        choose(0);
        assertArrayEquals(new byte[] { 1 }, sent(-53));
        in(-90, (byte) 1, "plain");
        assertEquals("plain", msg());
        in(-54, "?", "m", "e");
        choose(0);
        assertArrayEquals(new byte[] { 0, 1, 'm', 0, 1, 'e' }, sent(-54));
    }

    @Test
    public void inviteWithOptionalPicture() throws Exception {
        in(-60, 12, (byte) 2, "Arena", (byte) 3);
        assertNull(GameCanvas.inviteDialog.image);
        assertEquals("Arena (3)", GameCanvas.inviteDialog.text);
        in(-60, 12, (byte) 2, "Arena", (byte) 3, (short) png().length, png());
        assertNotNull(GameCanvas.inviteDialog.image);
        choose(0);
        assertArrayEquals(new byte[] { 0, 0, 0, 12, 2 }, sent(-60));
    }

    @Test
    public void selectionWithAndWithoutDefault() throws Exception {
        byte[] p = png();
        in(-58, (byte) 2, (short) 3, (short) p.length, p, (short) 4, (short) p.length, p, "T", "M", (byte) 4);
        assertSame(SelectionScreen.getInstance(), GameCanvas.overlay);
        GameCanvas.overlay.keyPressed(GameCanvas.KEY_SOFT_LEFT);
        assertArrayEquals(new byte[] { 0, 4 }, sent(-58));
        in(-58, (byte) 2, (short) 3, (short) p.length, p, (short) 4, (short) p.length, p, "T", "M");
        GameCanvas.overlay.keyPressed(GameCanvas.KEY_SOFT_LEFT);
        assertArrayEquals(new byte[] { 0, 3 }, sent(-58));
    }

    @Test
    public void groupWithOptionalBlocks() throws Exception {
        in(-59, 1001, (byte) 0, (byte) 2, "An", "Bình");
        assertEquals("Nhóm 1", get(GameCanvas.panel, "title"));
        in(-59, 1001, (byte) 0, (byte) 2, "An", "Bình", (short) 1, (short) 2);
        assertEquals("Nhóm 1", get(GameCanvas.panel, "title"));
        in(-59, 1001, (byte) 0, (byte) 2, "An", "Bình", (short) 1, (short) 2, "Hội", "2020", true, false);
        assertEquals("Hội", get(GameCanvas.panel, "title"));
        assertEquals("Chủ nhóm: Tester\n2020\n- An *\n- Bình", ((Vector) get(Panel.class, "lines")).elementAt(0));
    }

    @Test
    public void chatCountsUnreadAndSends() throws Exception {
        Notifications.unreadChats = 0;
        in(-6, 0, "An", "hi");
        assertEquals(1, Notifications.unreadChats);
        ChatScreen.getInstance().show();
        in(-6, 0, "An", "again");
        assertEquals(0, Notifications.unreadChats);
        assertEquals("An: again", ChatScreen.history.lastElement());
        ChatScreen.getInstance().leftItem.execute();
        GameCanvas.panel.input.setText("Chao");
        GameCanvas.panel.keyPressed(GameCanvas.KEY_SOFT_LEFT);
        assertArrayEquals(new byte[] { 0, 4, 'C', 'h', 'a', 'o' }, sent(55));
    }

    @Test
    public void mailAndShop() throws Exception {
        in(-23, "Admin", "Quà", "", "100 xu");
        assertSame(MailScreen.getInstance(), GameCanvas.currentScreen);
        assertEquals("Quà - Admin", ((MenuItem) MailScreen.getInstance().rows.elementAt(0)).name);
        in(-87, (short) 1, (short) 9, (byte) 1, "Hạt", 15000, (byte) 5, (short) 0);
        ShopScreen shop = ShopScreen.getInstance();
        assertSame(shop, GameCanvas.currentScreen);
        assertEquals("Hạt", ((MenuItem) shop.rows.elementAt(1)).name);
        String[] counts = { "abc", "0", "2" };
        for (int i = 0; i < counts.length; i++) {
            ((MenuItem) shop.rows.elementAt(1)).execute();
            choose(0);
            GameCanvas.panel.input.setText(counts[i]);
            GameCanvas.panel.keyPressed(GameCanvas.KEY_SOFT_LEFT);
            if (i < 2) assertEquals("Số lần mua không đúng", msg());
        }
        assertArrayEquals(new byte[] { 0, 9, 2, 1 }, sent(62));
        in(-89, true, "OK");
        assertEquals("OK", msg());
        in(-88);
        assertNotNull(sent(-87));
    }

    @Test
    public void playerDataAndRewards() throws Exception {
        GameMidlet.player.setMoney(100);
        in(-33, 50, (byte) 1);
        in(-33, 7, (byte) 2);
        in(-33, 20, (byte) 3);
        assertEquals(150, GameMidlet.player.getMoney());
        assertEquals(7, GameMidlet.player.balances[2]);
        in(-64, 1001, (short) 7, (byte) 3, (byte) 1, (short) 7, (byte) -1, (byte) 1, (short) 8, (byte) 7, (byte) 4, 3);
        assertTrue(msg().indexOf("(" + Texts.permanent + ")") > 0 && msg().indexOf("(7 " + Texts.days + ")") > 0);
        assertTrue(msg().endsWith(Texts.quantityLabel + 3));
        in(-77, 1002, (byte) 3, "Bình", (byte) 1, "Nông dân");
        assertEquals("Bình", GameCanvas.currentScreen.title);
        ProfileScreen.getInstance().show();
        in(-77, 1003, (byte) 3, "An", (byte) 0);
        assertSame(ProfileScreen.instance, GameCanvas.currentScreen);
    }

    @Test
    public void listsResourcesAndProvider() throws Exception {
        in(-83, (byte) 1, (short) 1, "Trồng", (short) 3);
        assertEquals("Trồng", ((QuestInfo) ScreenRouter.quests.elementAt(0)).name);
        in(-50, "Cà rốt", (byte) 7);
        assertEquals("Cà rốt", ResourceStore.instance.name(7, null));
        in(-51, (byte) 1, (short) 7, (short) png().length, png());
        assertNotNull(ResourceStore.instance.icon(7));
        in(-81, "nhac-1", new byte[] { 0, 1 });
        in(-17, (byte) 2, "Mạng");
        DataInputStream d = new DataInputStream(new ByteArrayInputStream(GameUtils.loadRecord("provider")));
        assertEquals(2, d.readByte());
        assertEquals("Mạng", d.readUTF());
    }

    @Test
    public void stateSwitchRegistersEachHandler() throws Exception {
        in(-1, (byte) 9);
        assertNull(H.currentHandler);
        assertEquals(9, GameMidlet.state);
        MapDataPacketHandler.register();
        Class[] handlers = { RoomPacketHandler.class, MapDataPacketHandler.class, GamePacketHandler.class,
                PacketHandler.class, PacketHandler3.class, PacketHandler2.class };
        byte[] states = { 3, 8, 9, 10, 11, 12 };
        for (int i = 0; i < states.length; i++) {
            in(-1, states[i]);
            assertSame(handlers[i], H.currentHandler.getClass());
            assertEquals(states[i], GameMidlet.state);
        }
        assertNotNull(sent(1));
    }

    @Test
    public void withoutHandlerOnlyLoginPacketsAreRead() throws Exception {
        in(-5, "sai");
        assertEquals("sai", msg());
        MapDataPacketHandler.register();
        in(-5, "khác");
        assertEquals("sai", msg());
    }
}
