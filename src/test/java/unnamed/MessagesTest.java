/*
 * Drives ServerMessageHandler directly with hand-built packets, skipping the socket, and checks
 * the dialog, screen, stored data or queued request that each packet type produces. The in helper
 * encodes fields by their boxed Java type, with b and s choosing byte and short width. sent,
 * choose, ok and typeIn either read back the reply queued in ServerConnection's packetQueue or act
 * on the dialog or input panel on screen. setUp resets the shared static game state before each
 * test, so no test depends on the order they run in.
 */
package unnamed;

import static org.junit.Assert.*;
import java.io.*;
import java.lang.reflect.Field;
import java.util.Vector;

import static main.GameCanvas.*;
import static main.GameMidlet.*;

import org.junit.Before;
import org.junit.Test;

/** What ServerMessageHandler shows or sends for each case the server sends. */
public class MessagesTest {
	static final ServerMessageHandler H = ServerMessageHandler.getInstance();
	/**
	 * Each field's boxed type picks its encoding: Integer 4 bytes, Short 2, Byte 1, Boolean 1, and
	 * String through writeUTF as a 2-byte length plus modified UTF-8. Anything else is written raw
	 * as a byte[]. An int literal boxes to Integer, which is why b and s exist.
	 */
	static void in(int type, Object... fields) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		for (Object field : fields) {
			if (field instanceof Integer) data.writeInt((Integer) field);
			else if (field instanceof Short) data.writeShort((Short) field);
			else if (field instanceof Byte) data.writeByte((Byte) field);
			else if (field instanceof Boolean) data.writeBoolean((Boolean) field);
			else if (field instanceof String) data.writeUTF((String) field);
			else data.write((byte[]) field);
		}
		// The packet goes straight to handlePacket on the calling thread, so its effects can be
		// checked as soon as in returns.
		H.handlePacket(new Packet((byte) type, out.toByteArray()));
	}

	static Byte b(int v) { return (byte) v; }

	static Short s(int v) { return (short) v; }

	static byte[] png() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Image type 1 is BufferedImage.TYPE_INT_RGB; the 4x4 image only has to be a decodable
		// PNG.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, 1), "png", out);
		byte[] image = out.toByteArray();
		out.reset();
		// The PNG bytes are prefixed with their 16-bit length, the form the image fields in these
		// packets take.
		new DataOutputStream(out).writeShort(image.length);
		out.write(image);
		return out.toByteArray();
	}

	static Object get(Object owner, String name) throws Exception {
		// getDeclaredField searches only the object's own class, not its superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static byte[] sent(int type) throws Exception {
		Vector queue = (Vector) get(ServerConnection.getInstance().packetQueue, "queue");
		// Scanning from the end makes the latest queued packet of that type win; null means none
		// of that type is queued.
		for (int i = queue.size() - 1; i >= 0; i--)
			if (((Packet) queue.elementAt(i)).type == type) return ((Packet) queue.elementAt(i)).getData();
		return null;
	}

	static void choose(int i) {
		((MenuItem) activeDialog.commands.elementAt(i)).execute();
	}

	static String msg() { return messageDialog.text; }

	static Task ok() { return ((MenuItem) messageDialog.commands.elementAt(0)).task; }

	static void typeIn(String text) {
		panel.input.setText(text);
		// The left soft key submits the text just placed in the panel's input.
		panel.keyPressed(KEY_SOFT_LEFT);
	}

	@Before
	public void setUp() {
		Emulator.start();
		// Clearing currentHandler and forcing state 8 before reset puts each test back in the
		// no-handler condition.
		H.currentHandler = null;
		state = 8;
		reset();
		player = new Player();
		player.id = 1001;
		player.name = "Tester";
		ScreenRouter.getInstance().enterLobby();
	}

	@Test
	public void messagesAndDialogs() throws Exception {
		in(-9, "a");
		assertEquals("a", msg());
		in(-8, "b");
		assertEquals("b", dialog.text);
		in(-35, false);
		assertEquals(Texts.actionFailed, msg());
		in(34, -1);
		// Type 34 is sent once with only -1 and then in full; the checked message comes from the
		// full form and ends with its last int, 7.
		in(34, 1002, "Bình", 900, s(0), 1500, 4, 5, 6, 7);
		assertTrue(msg().endsWith(": 7"));
		in(-52, "Bảo trì", 0);
		assertEquals("Bảo trì", get(LoginScreen.getInstance(), "notice"));
		in(-35, true);
		assertSame(ScreenRouter.lobby, currentScreen);
		// Without the trailing boolean, the OK command does nothing; with true, it closes.
		in(-10, "x");
		assertTrue(ok() instanceof NoOpAction);
		in(-10, "x", true);
		assertTrue(ok() instanceof CloseAction);
	}

	@Test
	public void dialogAnswersGoOnTheWire() throws Exception {
		// choose(0) answers 1 and choose(1) answers 0, each as the first byte of a -7 reply.
		in(-7, "An mời", "g1");
		choose(0);
		assertEquals(1, sent(-7)[0]);
		in(-7, "An mời", "g1");
		choose(1);
		assertEquals(0, sent(-7)[0]);
		in(-53, b(0), "q");
		choose(0);
		assertEquals(0, sent(-53)[0]);
		// A -90 whose first byte is 0 is answered as a -53 with first byte 1, unlike the 0 a plain
		// -53 question gets. With first byte 1, a -90 only shows its text.
		in(-90, b(0), "q");
		choose(0);
		assertEquals(1, sent(-53)[0]);
		in(-90, b(1), "plain");
		assertEquals("plain", msg());
		in(-54, "?", "m", "e");
		choose(0);
		assertEquals(6, sent(-54).length);
		// Without the trailing length-prefixed PNG the invite has no image, and the text joins the
		// name with the last byte in parentheses.
		in(-60, 12, b(2), "Arena", b(3));
		assertNull(inviteDialog.image);
		assertEquals("Arena (3)", inviteDialog.text);
		in(-60, 12, b(2), "Arena", b(3), png());
		assertNotNull(inviteDialog.image);
		choose(0);
		// The id 12 was written with writeInt as 00 00 00 0C, so it shows up at index 3 of the
		// reply.
		assertEquals(12, sent(-60)[3]);
		// The optional trailing byte 4 decides what the left soft key sends at index 1; without
		// it, 3 is sent instead.
		in(-58, b(2), s(3), png(), s(4), png(), "T", "M", b(4));
		assertSame(SelectionScreen.getInstance(), overlay);
		overlay.keyPressed(KEY_SOFT_LEFT);
		assertEquals(4, sent(-58)[1]);
		in(-58, b(2), s(3), png(), s(4), png(), "T", "M");
		overlay.keyPressed(KEY_SOFT_LEFT);
		assertEquals(3, sent(-58)[1]);
	}

	@Test
	public void groupWithOptionalBlocks() throws Exception {
		// Without the optional block after the names, the title falls back to the numbered group
		// name; with it, the block's string becomes the title.
		in(-59, 1001, b(0), b(2), "An", "Bình");
		assertEquals("Nhóm 1", get(panel, "title"));
		in(-59, 1001, b(0), b(2), "An", "Bình", s(1), s(2), "Hội", "2020", true, false);
		assertEquals("Hội", get(panel, "title"));
	}

	@Test
	public void chatCountsUnreadAndSends() throws Exception {
		// unreadChats is static and setUp leaves it alone, so it is zeroed here.
		Notifications.unreadChats = 0;
		in(-6, 0, "An", "hi");
		assertEquals(1, Notifications.unreadChats);
		ChatScreen.getInstance().show();
		// With the chat screen showing, an incoming line is not counted as unread.
		in(-6, 0, "An", "again");
		assertEquals(0, Notifications.unreadChats);
		assertEquals("An: again", ChatScreen.history.lastElement());
		ChatScreen.getInstance().leftItem.execute();
		typeIn("Chao");
		// writeUTF("Chao") is a 2-byte length plus 4 bytes, giving the 6-byte payload.
		assertEquals(6, sent(55).length);
	}

	@Test
	public void mailAndShop() throws Exception {
		in(-23, "Admin", "Quà", "", "100 xu");
		assertSame(MailScreen.getInstance(), currentScreen);
		in(-50, "Hạt giống", b(9));
		// The -50 before this named resource 9, so the shop row built from that id shows the name,
		// and the last row adds x3.
		in(-87, s(1), s(9), b(1), "Hạt", 15000, b(5), s(1), s(9), b(3), "");
		ShopScreen shop = ShopScreen.getInstance();
		assertSame(shop, currentScreen);
		MenuItem item = (MenuItem) shop.rows.elementAt(1);
		assertEquals("Hạt giống", item.name);
		assertEquals("Hạt giống x3", ((MenuItem) shop.rows.lastElement()).name);
		String[] counts = { "abc", "0", "2" };
		// Each pass opens the purchase dialog and types a count: "abc" and "0" get the same error
		// message, and only "2" is sent, as byte 2 of the type 62 request.
		for (int i = 0; i < 3; i++) {
			item.execute();
			choose(0);
			typeIn(counts[i]);
			if (i < 2) assertEquals("Số lần mua không đúng", msg());
		}
		assertEquals(2, sent(62)[2]);
		in(-89, true, "OK");
		assertEquals("OK", msg());
		// An empty -88 makes the client ask for the shop again with a -87 request.
		in(-88);
		assertNotNull(sent(-87));
	}

	@Test
	public void playerDataListsAndResources() throws Exception {
		player.setMoney(100);
		elements.removeAllElements();
		// These three packets add 50 to money (100 + 50 = 150), set balances[2] to 7, and together
		// produce the four floats checked below.
		in(-33, 50, b(1));
		in(-33, 7, b(2));
		in(-33, 20, b(3));
		// The four floats ("+50", "+7", "+20", "20xp") stack a line apart.
		for (int i = 1; i < 4; i++)
			assertFalse(((FloatingText) elements.elementAt(i - 1)).covers(player.x, (Integer) get(elements.elementAt(i), "y")));
		assertEquals(150, player.getMoney());
		assertEquals(7, player.balances[2]);
		in(-64, 1001, s(7), b(3), b(1), s(7), b(-1), b(1), s(8), b(7), b(4), 3);
		assertTrue(msg().indexOf(Texts.permanent) > 0 && msg().endsWith(Texts.days + ")\n" + Texts.quantityLabel + 3));
		in(-77, 1002, b(3), "Bình", b(1), "Nông dân");
		assertEquals("Bình", currentScreen.title);
		ProfileScreen.getInstance().show();
		in(-77, 1003, b(3), "An", b(0));
		assertSame(ProfileScreen.instance, currentScreen);
		in(-83, b(1), s(1), "Trồng", s(3));
		assertEquals("Trồng", ((QuestInfo) ScreenRouter.quests.elementAt(0)).name);
		in(-50, "Cà rốt", b(7));
		assertEquals("Cà rốt", ResourceStore.instance.name(7, null));
		in(-51, b(1), s(7), png());
		assertNotNull(ResourceStore.instance.icon(7));
		in(-81, "nhac-1", new byte[] { 0, 1 });
		in(-17, b(2), "Mạng");
		// The provider record holds the byte and the string exactly as -17 carried them.
		DataInputStream record = new DataInputStream(new ByteArrayInputStream(GameUtils.loadRecord("provider")));
		assertEquals(2, record.readByte());
		assertEquals("Mạng", record.readUTF());
	}

	@Test
	public void stateSwitchRegistersEachHandler() throws Exception {
		// Before MapDataPacketHandler.register, the state still changes but no handler is
		// installed.
		in(-1, b(9));
		assertNull(H.currentHandler);
		assertEquals(9, state);
		MapDataPacketHandler.register();
		Class[] handlers = { RoomPacketHandler.class, MapDataPacketHandler.class, GamePacketHandler.class,
				PacketHandler.class, ParkPacketHandler.class, RacePacketHandler.class };
		byte[] states = { 3, 8, 9, 10, 11, 12 };
		// Each state value switches to its own handler class, pairing the two arrays index by
		// index.
		for (int i = 0; i < 6; i++) {
			in(-1, states[i]);
			assertSame(handlers[i], H.currentHandler.getClass());
			assertEquals(states[i], state);
		}
		// At least one of these switches queues a type 1 request.
		assertNotNull(sent(1));
	}

	@Test
	public void logoutLeavesNothingToTheNextLogin() throws Exception {
		in(-6, 0, "Lan", "Tin một");
		in(-50, "Cà rốt", b(7));
		in(-87, s(0), 0, b(5), s(0), "");
		ShopScreen shop = ShopScreen.instance;
		MapDataPacketHandler.register();
		in(-10, "Đăng xuất", true);
		choose(0);
		// The sleep and runPending let the work queued by the logout command run before the
		// checks.
		Thread.sleep(700);
		TaskRunner.runPending();
		assertSame(LoginScreen.instance, currentScreen);
		assertNull(H.currentHandler);
		in(-4, 1001, b(0), b(1), b(5), b(2), 15000, new byte[5], 250, b(1), s(0), b(0), b(0), false, b(0), s(12));
		in(-6, 0, "Minh", "Tin hai");
		// After logout and a fresh login, nothing from the earlier session remains: one chat line,
		// one unread, no name for resource 7, and a new shop instance.
		assertEquals(1, ChatScreen.history.size());
		assertEquals(1, Notifications.unreadChats);
		assertNull(ResourceStore.instance.name(7, null));
		assertNotSame(shop, ShopScreen.instance);
	}

	@Test
	public void onlyLoginPacketsWithoutHandler() throws Exception {
		in(-5, "sai");
		assertEquals("sai", msg());
		// This login packet carries one quest block, whose byte 3 becomes the quest's state.
		in(-4, 1001, b(0), b(1), b(5), b(2), 15000, new byte[5], 250, b(1), s(0), b(0), b(1), s(1), "Q", s(2),
				false, b(3), b(2), s(12));
		assertEquals(3, ((QuestInfo) ScreenRouter.quests.elementAt(0)).state);
		assertEquals(2, regionId);
		assertSame(Texts.altHotline, Texts.hotline);
		assertEquals(12, player.level);
		// Once the login packet is handled, a -5 no longer shows its text, so the message is still
		// "sai".
		in(-5, "khác");
		assertEquals("sai", msg());
	}
}
