/*
 * Drives the farm screen by feeding hand-built packets to ServerMessageHandler, then checks what
 * it shows and which requests it queues. Before each test the setup does four things. It starts
 * the device, clears the connection's packet queue and resets shared statics. It then replays a
 * login result (-4), state 10, the farm setup (60) and the farm's plots, animals and quest (61).
 * Helpers build packets from a short field spec, read queued requests by type through reflection,
 * pick menu labels by name and wait for message dialogs. Tests then act through menus or key
 * presses and compare the queued bytes, dialog text or monster state.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.*;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.Before;
import org.junit.Test;

/** The farm (state 10) as the server fills it, and the auto-farm menu's tasks. */
public class FarmTest {
  /**
   * These are the five trailing animal fields after kind, age and hp, all zero or false, so an
   * animal reads as kind, age, hp + A.
   */
  static final String A = "b:0 b:0 z:0 z:0 z:0 ";

  /** A packet with fields written as the stand-in's scenarios write them. */
  static void send(int type, String fields) throws Exception {
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    DataOutputStream d = new DataOutputStream(b);
    // Each token is a type letter, a colon and a value. u is a UTF string, z a boolean (true only
    // for 1), b a byte, s a short, and any other letter an int. split drops trailing empty tokens,
    // so a spec that ends in A's space still parses.
    String[] f = fields.split(" ");
    for (int i = 0; i < f.length; i++) {
      char c = f[i].charAt(0);
      String v = f[i].substring(2);
      if (c == 'u') d.writeUTF(v);
      else if (c == 'z') d.writeBoolean(v.equals("1"));
      else if (c == 'b') d.writeByte(Integer.parseInt(v));
      else if (c == 's') d.writeShort(Integer.parseInt(v));
      else d.writeInt(Integer.parseInt(v));
    }
    ServerMessageHandler.getInstance().handlePacket(new Packet((byte) type, b.toByteArray()));
  }

  static Object get(Class c, String name, Object o) throws Exception {
    java.lang.reflect.Field f = c.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  static Vector sent(int type) throws Exception {
    // Reads the private queue Vector of the connection's PacketQueue and keeps the payloads of one
    // type in queue order. The setup clears the queue first, so the counts belong to the current
    // test only.
    Vector all = (Vector) get(PacketQueue.class, "queue", ServerConnection.getInstance().packetQueue), v = new Vector();
    for (int i = 0; i < all.size(); i++)
      if (((Packet) all.elementAt(i)).type == type) v.addElement(((Packet) all.elementAt(i)).getData());
    return v;
  }

  static byte[] sent(int type, int i) throws Exception {
    return (byte[]) sent(type).elementAt(i);
  }

  static void choose(String label) {
    MenuOverlay m = MenuOverlay.getInstance();
    // Steps through the items from 0 until a name matches, then presses the left soft key. A label
    // that is not in the menu runs past the end, and elementAt throws.
    for (m.selected = 0; !((MenuItem) m.items.elementAt(m.selected)).name.equals(label); m.selected++);
    m.keyPressed(GameCanvas.KEY_SOFT_LEFT);
  }

  static void menu(String entry, String sub) {
    BattleState.getInstance().execute();
    choose(entry);
    if (sub != null) choose(sub);
  }

  static void press(int action) {
    // getKeyCode turns the game action into a key code that BattleState.keyPressed maps back to
    // the same action.
    BattleState.getInstance().keyPressed(GameCanvas.instance.getKeyCode(action));
  }

  static String message() throws Exception {
    // Polls up to 250 × 20 ms, about 5 s, and returns null if no message arrives. Clearing the
    // text afterwards makes the next call wait for a new message.
    for (int i = 0; i < 250 && GameCanvas.messageDialog.text == null; i++) Thread.sleep(20);
    String s = GameCanvas.messageDialog.text;
    GameCanvas.messageDialog.text = null;
    return s;
  }

  static Object bubble(int animal) throws Exception {
    Bubble b = monster(animal).bubble;
    return b == null ? null : get(Bubble.class, "text", b);
  }

  static Monster monster(int i) {
    return (Monster) BattleState.monsters.elementAt(i);
  }

  @Before
  public void farm() throws Exception {
    Emulator.start();
    ScreenRouter.getInstance();
    ServerConnection.getInstance().packetQueue.clear();
    GameState.state = 0;
    Livestock.selectedItemId = SpecialMonster.selectedItemId = -1;
    BattleState.setMode(BattleState.getInstance(), (byte) 0, (short) -1);
    ServerMessageHandler.getInstance().currentHandler = null;
    send(-4, "i:1001 b:0 b:0 b:1 b:1 i:0 b:0 b:0 b:0 b:0 b:0 i:0 b:0 s:0 b:0 b:0 z:0 b:0 s:1");
    send(-1, "b:10");
    send(60, "b:2 b:1 s:5 b:101 s:2 b:9 b:70 s:50 b:75 s:50 b:76 s:50 b:77 s:50 b:79 s:50 b:80 s:50 b:81 s:3 b:82 s:4 b:83 s:50"
        + " i:20000 b:1 b:2 b:1 s:51 s:300 b:1 s:81 s:20 b:1 i:0");
    // plots (kind, minutes, stage, %, ready, flags), animals (kind, age, hp, -, status, hungry, flags), timer, levels, quest
    send(61, "i:1001 b:3 b:1 s:30 b:2 b:40 z:0 z:1 z:0 b:2 s:0 b:3 b:100 z:1 z:0 z:0 b:-1 b:6 b:52 i:200 b:45 " + A
        + "b:51 i:30 b:90 " + A + "b:53 i:500 b:100 " + A + "b:50 i:300 b:100 " + A + "b:56 i:400 b:100 b:0 b:0 z:0 z:1 z:0 "
        + "b:54 i:20 b:70 " + A + "b:1 b:4 s:2 s:0 s:0 s:0 s:0 s:0 s:1 b:1 b:0 b:2 s:5 s:10");
    // Drops any message raised by the replayed packets, so message() in a test sees only that
    // test's own.
    GameCanvas.messageDialog.text = null;
    if (GameState.focus != null) press(Canvas.UP);
  }

  @Test
  public void setupAndTileListShowTheFarm() throws Exception {
    // Both sizes are non-negative, so a product of 1 means types 51 and 61 were each queued
    // exactly once.
    assertEquals(1, sent(51).size() * sent(61).size());
    assertEquals(1001, new DataInputStream(new ByteArrayInputStream(sent(61, 0))).readInt());
    assertSame(BattleState.getInstance(), GameCanvas.currentScreen);
    assertEquals(24, GameState.state);
    assertEquals(101, ((Item) BattleState.collectedItems.elementAt(0)).id);
    assertEquals(2, ((TileState) BattleState.tiles.elementAt(2)).level);
    assertTrue(monster(0) instanceof GroundMonster && monster(2) instanceof RoamingMonster
        && monster(3) instanceof FarmPlot && monster(5) instanceof SpecialMonster);
    assertEquals(60, BattleState.farmTimer.remainingSeconds);
    press(Canvas.DOWN);
    assertSame(BattleState.monsters.elementAt(0), GameState.focus);
  }

  @Test
  public void sellAllSellsTheReadyOnes() throws Exception {
    menu(Texts.mainMenuItems[2], Texts.sellItems[4]);
    assertEquals("Đã bán 2 con", message());
    // Byte 4 comes after the four-byte farm id. The two sell requests name animals 3 and 4, so in
    // either order their bytes add up to 7.
    assertEquals(7, sent(73, 0)[4] + sent(73, 1)[4]);
    assertEquals("Bơm máu đi đã Còn non null Bye bye", bubble(0) + " " + bubble(1) + " " + bubble(2) + " " + bubble(3));
    send(73, "i:1001 b:3 i:500");
    send(73, "i:1001 b:4 i:800");
    // The balance starts at 20000 and gains the two sale prices, 500 + 800, giving 21300.
    assertEquals(21300, GameMidlet.player.balances[1]);
    menu(Texts.mainMenuItems[2], Texts.sellItems[4]);
    assertEquals("Không có gì để bán", message());
    // The second sell-all queues nothing new, so the count stays at the first run's 2.
    assertEquals(2, sent(73).size());
  }

  @Test
  public void tonicGivesDosesUntilNoneIsLeft() throws Exception {
    // Two doses in stock produce exactly two tonic requests (65) before the out-of-stock message,
    // leaving 0.
    Item.find(BattleState.farmItems, 81).count = 2;
    menu(Texts.farmActions[6], null);
    assertEquals("Hêt thuốc bổ", message());
    assertEquals(2, sent(65).size());
    assertEquals(0, sent(65, 1)[4]);
    assertEquals(0, ItemCounter.count(81));
  }

  @Test
  public void quickBuyTopsUpLowStocks() throws Exception {
    menu(Texts.mainMenuItems[3], null);
    // The setup packet leaves item 82 at 4 and item 81 at 3, so topping both up to 99 asks for 95
    // and 96. The replies below bring 81 to 3 + 96 = 99.
    assertArrayEquals(new byte[] { 0, 82, 95, 1 }, sent(62, 0));
    assertArrayEquals(new byte[] { 0, 81, 96, 1 }, sent(62, 1));
    send(62, "s:82 b:95 i:950 b:1");
    send(62, "s:81 b:96 i:960 b:1");
    assertEquals(99, ItemCounter.count(81));
    menu(Texts.mainMenuItems[3], null);
    assertEquals(Texts.extraItemsText, message());
    assertEquals(2, sent(62).size());
  }

  @Test
  public void autoKissSendsUntilOff() throws Exception {
    menu(Texts.featureItems[2], Texts.startLabel);
    assertEquals(Texts.autoKissOnText, message());
    // Waits up to 50 × 20 ms for the first request of type 101 before switching the feature off;
    // by then exactly one must be queued.
    for (int i = 0; i < 50 && sent(101).isEmpty(); i++) Thread.sleep(20);
    menu(Texts.featureItems[2], Texts.deactivatedLabel);
    assertEquals(Texts.autoKissOffText, message());
    assertEquals(1, sent(101).size());
  }

  @Test
  public void animalMenuGivesFoodAndBuys() throws Exception {
    press(Canvas.DOWN);
    press(Canvas.FIRE);
    choose("81 (20)");
    assertArrayEquals(new byte[] { 0, 81, 1, 2 }, sent(62, 0));
    press(Canvas.FIRE);
    choose(Texts.farmActions[5]);
    choose("75 x50");
    // The first four bytes, 0, 0, 3, −23, are the int 1001: 3 × 256 + 233, since −23 is 233 as an
    // unsigned byte. Item 75 is the last byte.
    assertArrayEquals(new byte[] { 0, 0, 3, -23, 0, 0, 75 }, sent(74, 1));
    menu(Texts.farmActions[5], "70");
    assertEquals(70, Livestock.selectedItemId);
  }

  @Test
  public void questRewardOfAHeldOrNewProductApplies() throws Exception {
    // Item 101 starts at 2 from the setup packet and ends at 3. Item 120 is not held and appears
    // with count 1. After each empty 92 packet, activeQuest is back to 0.
    send(91, "s:101 s:1");
    ServerMessageHandler.getInstance().handlePacket(new Packet((byte) 92, new byte[0]));
    assertEquals(3, ((Item) BattleState.collectedItems.elementAt(0)).count);
    assertEquals(0, BattleState.activeQuest);
    send(91, "s:120 s:1");
    ServerMessageHandler.getInstance().handlePacket(new Packet((byte) 92, new byte[0]));
    assertEquals(1, BattleState.findCollectedItem(120).count);
    assertEquals(0, BattleState.activeQuest);
  }

  @Test
  public void sameFarmReloadNumbersAnimalsByPosition() throws Exception {
    // Sells animal 0, then reloads with five animals to check that ids are renumbered 0 to 4 by
    // list position.
    send(73, "i:1001 b:0 i:100");
    send(61, "i:1001 b:0 b:5 b:51 i:30 b:90 " + A + "b:53 i:500 b:100 " + A + "b:50 i:300 b:100 " + A
        + "b:56 i:400 b:100 " + A + "b:54 i:20 b:70 " + A + "b:1 b:4 s:2 s:0 s:0 s:0 s:0 s:0 s:1");
    for (int i = 0; i < 5; i++) assertEquals(i, monster(i).id);
  }

  @Test
  public void anotherFarmLoadsAfterLeaving() throws Exception {
    // Leaves the farm and passes through state 8 back to 10; the fresh setup packet must then
    // queue a second type-61 request.
    BattleState.getInstance().onSelect(0, 2);
    send(-1, "b:8");
    send(-1, "b:10");
    send(60, "b:0 b:0 b:0 b:0 i:0 b:0 b:0 b:1 i:0");
    assertEquals(2, sent(61).size());
  }

  @Test
  public void shopTimesNotANumberIsReported() throws Exception {
    menu(Texts.mainMenuItems[4], null);
    // The first soft key opens the times field. Text that is not a number gives the error, closes
    // the panel and queues no type-71 request.
    GameCanvas.panel.keyPressed(GameCanvas.KEY_SOFT_LEFT);
    GameCanvas.panel.input.setText("abc");
    GameCanvas.panel.keyPressed(GameCanvas.KEY_SOFT_LEFT);
    assertEquals("Số lần mua không đúng", message());
    assertFalse(Panel.active);
    assertEquals(0, sent(71).size());
  }

  @Test
  public void stateUpdatesFloatAnIconWhenAFlagClears() throws Exception {
    int n = GameCanvas.elements.size();
    // Plot 0 was loaded with its first flag set, and this update clears it, adding one floating
    // element. Sending the same update again adds nothing, because the flag is already clear.
    send(78, "b:0 b:1 s:30 b:2 b:40 z:0 z:0 z:0");
    assertEquals(n + 1, GameCanvas.elements.size());
    send(78, "b:0 b:1 s:30 b:2 b:40 z:0 z:0 z:0");
    // Animal 4 was loaded with a flag set, and A clears it, adding the second element. The later
    // update only changes hp to 80.
    send(79, "b:4 b:56 i:400 b:100 " + A);
    assertEquals(n + 2, GameCanvas.elements.size());
    send(79, "b:4 b:56 i:400 b:80 " + A);
    assertEquals(80, monster(4).hp);
  }

  @Test
  public void paymentMenusSendTheChoice() throws Exception {
    send(80, "b:0 u:Mở");
    // The prompt offers three items, and choosing the gems option queues a one-byte answer of 1.
    assertEquals(3, MenuOverlay.getInstance().items.size());
    choose(Texts.payGems);
    assertArrayEquals(new byte[] { 1 }, sent(80, 0));
    send(80, "b:1 b:0 s:300");
    // The charge of 300 takes the balance from 20000 to 19700 and also queues a second type-61
    // request.
    assertEquals(19700, GameMidlet.player.balances[1]);
    assertEquals(2, sent(61).size());
    send(90, "b:0 u:Nâng");
    choose(Texts.payGold);
    assertEquals(1, sent(90, 0)[0]);
    send(84, "b:0 u:Nhanh?");
    GameCanvas.dialog.keyPressed(GameCanvas.KEY_SOFT_LEFT);
    assertArrayEquals(new byte[] { 1 }, sent(84, 0));
  }
}
