/*
 * Exercises map data, scenes, the world map and the park. Packets are encoded in the same token
 * notation and handed to ServerMessageHandler, then MapDataLoader, Camera, GameState, WorldState
 * and the screens are inspected. setUp clears the current handler, sets state 8 and registers
 * MapDataPacketHandler, so the -1 state switches at the start of the tests install a real handler.
 * PLAYERS is a shared roster tail appended to scene and park frames, and the last tests call
 * GameUtils and CropSprite directly.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

import org.junit.Before;
import org.junit.Test;

/** Map data, scenes, world map and park as the server sends them; drawing rules. */
public class WorldTest {
    /** A 32x16 PNG: two 16x16 tiles. */
    static final String PNG = "89504e470d0a1a0a0000000d494844520000002000000010080300000040de8d6b00000006504c5445dc28282850dc572c527c000000144944415478da636040038c68806154c148520000021f01018730e6370000000049454e44ae426082";
    /**
     * Roster tail appended to the 50 and -65 frames; with it, both frames give five GameState
     * objects.
     */
    static final String PLAYERS = "b:2 i:2001 u:An b:1 s:7 s:50 s:80 b:1 i:2002 u:Chi b:0 s:45 s:150 b:2 b:0 b:0 b:0 b:40 s:0 s:3 "
            + "b:2 b:1 s:0 i:3001 s:150 s:140 b:1 s:3 i:3002 s:25 s:110 ";

    /** Hands a packet written in the scenario notation (b: s: i: u: x:) to the handler. */
    static void send(int type, String fields) throws Exception {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(o);
        // Runs of spaces count as one separator, and the empty-token check ends the loop, so an
        // empty fields string sends an empty payload.
        String[] f = fields.trim().split(" +");
        for (int i = 0; i < f.length && f[i].length() > 0; i++) {
            String v = f[i].substring(2);
            switch (f[i].charAt(0)) {
            case 'b': d.writeByte(Integer.parseInt(v)); break;
            case 's': d.writeShort(Integer.parseInt(v)); break;
            case 'i': d.writeInt(Integer.parseInt(v)); break;
            case 'u': d.writeUTF(v); break;
            // Any other letter, x in practice, reads the value as hex pairs.
            default: for (int k = 0; k < v.length(); k += 2) d.writeByte(Integer.parseInt(v.substring(k, k + 2), 16));
            }
        }
        ServerMessageHandler.getInstance().handlePacket(new Packet((byte) type, o.toByteArray()));
    }

    @Before
    public void setUp() {
        Emulator.start();
        ServerMessageHandler.getInstance().currentHandler = null;
        GameMidlet.player = new Player();
        GameMidlet.player.id = 1001;
        GameMidlet.state = 8;
        // Registering first lets -1 install a handler; without it, state switches leave
        // currentHandler null.
        MapDataPacketHandler.register();
    }

    @Test
    public void mapDataIsStoredAndShapesTheMap() throws Exception {
        MapDataLoader.reset();
        send(-1, "b:8");
        send(-40, "s:1 s:4 s:-1");
        // Maps 5 and 6 are each 2 by 2 with tiles 00 01 01 00, so tileAt(5, 1, 0) is 1.
        send(-16, "b:2 b:5 b:2 b:2 x:00010100 b:6 b:2 b:2 x:00010100");
        send(-15, "s:1 s:1 s:0 s:0 s:12 s:20 s:7 b:0 b:0 s:-1 s:0 i:5 i:120 u:Ao s:0 b:0 b:0");
        send(-11, "b:1 s:1 s:1 s:5 s:2 s:2 s:0 s:0 b:1 s:0 s:1 i:0");
        // The -11 frame puts the lobby on screen.
        assertSame(ScreenRouter.lobby, GameCanvas.currentScreen);
        assertEquals(4, MapDataLoader.getTileInfo(0).spriteId);
        assertEquals("Ao", MapDataLoader.findObject(7).name);
        // An object with an animation id (width) plays that animation from its own image.
        send(-97, "s:8 b:0 b:0 s:7 s:0 i:0 i:0 u:B s:5 b:0 b:0");
        assertEquals(5, ((SpriteEntity) MapDataLoader.findObject(8)).imageIndex);
        assertSame(MapDataLoader.findObject(7), MapDataLoader.getAnimation(8));
        assertEquals(1, MapDataLoader.tileAt(5, 1, 0));
        assertTrue(MapDataLoader.isBlocked(1, 1) && MapDataLoader.isBlocked(0, 1) && !MapDataLoader.isBlocked(0, 0));
        // -14: without a variant a patch is as wide as its payload, with one that wide.
        send(-14, "s:0 s:0 s:2 x:0909");
        // The first patch writes 9 at (0,0) and (1,0). The second, one tile wide, writes 8 at
        // (0,0) and (0,1), so (1,0) keeps 9 and (0,1) becomes 8.
        send(-14, "s:0 s:0 s:2 x:0808 s:1");
        assertEquals(9, MapDataLoader.tileAt(5, 1, 0));
        // The lobby shows map 5 (-11); the patches stay with it, through other scenes.
        assertEquals(5, GameState.sceneId);
        Camera.enterScene(6, 0, 0, 0, null, null, null);
        assertEquals(1, MapDataLoader.tileAt(6, 0, 1));
        assertEquals(8, MapDataLoader.tileAt(5, 0, 1));
    }

    @Test
    public void sceneLayerBubbleAndWorldMap() throws Exception {
        send(-1, "b:9");
        assertSame(ScreenRouter.sceneScreen, GameCanvas.currentScreen);
        send(50, "b:5 b:0 s:90 s:110 " + PLAYERS + "b:1 s:4 s:10 s:20 b:0 s:1 b:1 b:0 s:0 b:1 s:16 s:40 b:1 b:1 b:2 b:1 b:1 b:1 b:6 b:0");
        assertEquals(5, GameState.objects.size());
        assertEquals(1, GameState.markers.size());
        assertEquals(60, ((Player) Camera.findAnchor(2002)).hpPercent);
        // Portal -1: no position or entities (objects kept), no scenery; marker count 0: none.
        send(50, "b:6 b:-1 s:0");
        // Objects and sprites together still number 5.
        assertEquals(5, GameState.objects.size() + Camera.sprites.size());
        send(50, "b:5 b:0 s:90 s:110 " + PLAYERS + "b:0 s:0");
        assertNull(GameState.markers);

        // A -21 line from player 2001 adds one speech bubble.
        send(-21, "i:2001 u:An u:Hi");
        assertEquals(1, Camera.bubbles.size());
        // -84: sprites 5 and 2 are skipped; mode 0 follows a target; move type 2 walks a path.
        send(-84, "b:0 b:5 b:1");
        // Mode 0 with move type 2 takes two points, (1, 2) and (3, 4), then target 2001, so
        // pathX[1] is 3.
        send(-84, "b:0 b:7 b:0 b:0 s:100 b:2 b:2 s:1 s:2 s:3 s:4 i:2001");
        send(-84, "b:0 b:7 b:1 b:1 s:100 b:1 s:6 s:20 s:170");
        // Of the three -84 packets, only the two for sprite 7 add layers.
        assertEquals(2, Camera.layers.size());
        MapLayer l = (MapLayer) Camera.layers.elementAt(0);
        assertEquals(2001 + 3, l.targetId + l.pathX[1]);
        send(-84, "b:1 b:7 s:95 x:" + PNG + " b:2 b:0 b:0 b:0 b:16 b:16 b:1 b:16 b:0 b:16 b:16 b:2 b:1 b:0 b:0 b:0 b:1 b:0 b:0 b:1 b:2 b:0 b:1");
        assertEquals(1, MapDataLoader.getSpriteSheet(7).layers[1].regionIds[0]);

        send(-92, "b:9 i:95 x:" + PNG + " i:2 b:2 x:0001 b:2 b:0 s:21 u:Park b:0 b:0 b:1 s:5 u:Town b:1 b:0");
        WorldMapScreen map = WorldMapScreen.getInstance();
        assertSame(map, GameCanvas.currentScreen);
        // The world map selects label 21, and the left command queues a packet whose first byte is
        // that id.
        assertEquals(21, map.selectedLabel().id);
        java.lang.reflect.Field f = PacketQueue.class.getDeclaredField("queue");
        f.setAccessible(true);
        java.util.Vector q = (java.util.Vector) f.get(ServerConnection.getInstance().packetQueue);
        map.leftItem.execute();
        assertEquals(21, ((Packet) q.lastElement()).getData()[0]);
    }

    @Test
    public void parkFrameUnitsAndRecords() throws Exception {
        send(-1, "b:11");
        assertSame(ParkPacketHandler.instance, ServerMessageHandler.getInstance().currentHandler);
        // The -65 frame clears any layer added before it.
        Camera.addLayer(new MapLayer());
        send(-65, "b:0 i:1 s:2 x:0001 b:1 s:2 s:40 b:2 b:3 b:0 s:41 b:5 b:4 b:1 " + PLAYERS);
        WorldState w = WorldState.getInstance();
        assertEquals(2, w.units.size());
        assertEquals(5, GameState.objects.size());
        assertEquals(0, Camera.layers.size());
        send(-73, "s:40 i:95 x:" + PNG);
        // The two bytes 01 02 are not a decodable image, so nothing is cached under "41".
        send(-73, "s:41 i:500 x:0102");
        assertNotNull(MapDataLoader.imageCache.get("40"));
        assertNull(MapDataLoader.imageCache.get("41"));
        send(-66, "s:41 b:3 b:5");
        // The status is stored as the two bytes joined by a slash.
        assertEquals("3/5", w.status.get("41"));
        send(-43, "s:1 u:An i:120 i:5");
        assertEquals(120, w.records[0].points);
    }

    @Test
    public void sceneAndParkUseTheirOwnSize() throws Exception {
        send(-1, "b:8");
        // Map 3 is 10 by 1 and map 6 is 12 by 1, all tiles 0.
        send(-16, "b:2 b:3 b:10 b:1 x:00000000000000000000 b:6 b:12 b:1 x:000000000000000000000000");
        send(-11, "b:0 s:3 s:10 s:1 s:0 s:0 b:0 i:0");
        // The lobby is 10 columns, scene 6 is 12: the player at x 260 is in view, a layer drifts to 280.
        Camera.enterScene(6, 0, 260, 10, null, null, null);
        // The player's scaled x minus the view's left edge falls inside the canvas width.
        assertTrue(260 * Resolution.scale - Viewport.get().viewX < GameCanvas.canvasWidth);
        MapLayer l = new MapLayer();
        l.moveType = 1;
        l.speed = 30;
        l.x = 250;
        // With moveType 1 and speed 30, one update moves x from 250 to 280.
        l.update();
        assertEquals(280, l.x);
        // The park (no tile map of its own) keeps all 24 tiles of its frame.
        send(-1, "b:11");
        send(50, "b:21 b:-1 s:0");
        send(-65, "b:0 i:7 s:24 x:000100010001000100010404020202020202020202020505 b:0 s:0 " + PLAYERS);
        // Tile 23, the last of the 24 frame bytes, is 05, and it is read back for scene 21.
        assertEquals(5, MapDataLoader.tileAt(21, 23, 0));
    }

    @Test
    public void looksShowBeforeAndAfterTheirData() throws Exception {
        // The look menu draws parts not loaded (no frames) as placeholders.
        GameMidlet.playerInfo = new PlayerInfo();
        // Hair 99 has no loaded frames, and painting the menu must not fail.
        GameMidlet.playerInfo.hairId = 99;
        Camera.showLook();
        MenuOverlay.getInstance().paint(Image.createImage(240, 320).getGraphics());
        assertEquals(5, MenuOverlay.getInstance().items.size());
        // A fresh record store: the worn item's look comes with the fetched data (-15).
        MapDataLoader.dataVersion = -1;
        GameMidlet.player.addItem(new ItemSlot((short) 31));
        // Item 31 is added before its look data arrives, so the player waits; the -15 object with
        // id 31 clears that.
        assertTrue(GameMidlet.player.waitingForSprite);
        send(-15, "s:1 s:1 s:0 s:0 s:12 s:20 s:31 b:0 b:0 s:-1 s:0 i:5 i:120 u:Ao s:0 b:0 b:0");
        assertFalse(GameMidlet.player.waitingForSprite);
    }

    @Test
    public void gameUtilsTablesDistanceAndRecords() throws Exception {
        assertEquals(-350, GameUtils.sin(200));
        assertEquals(-178, GameUtils.cos(100));
        assertEquals(45, GameUtils.atan2(10, 10));
        assertEquals(315, GameUtils.atan2(10, -10));
        // 6 * 6 + 8 * 8 = 100, so the distance is 10.
        assertEquals(10, GameUtils.distance(0, 0, 6, 8));
        byte[] data = { 1, 2, -1 };
        GameUtils.saveRecord("test", data);
        // saveRecord changes the caller's array, turning each byte into its bitwise complement (1
        // to -2, 2 to -3, -1 to 0), while loadRecord returns the original bytes.
        assertArrayEquals(new byte[] { -2, -3, 0 }, data);
        assertArrayEquals(new byte[] { 1, 2, -1 }, GameUtils.loadRecord("test"));
    }

    @Test
    public void cropSpritePlaysOnceFollowsAndGoes() throws Exception {
        // A minimal one-layer sheet with id 33 and two tile indices; the checks below show it
        // lasts two frames.
        SpriteSheet sheet = new SpriteSheet();
        sheet.id = 33;
        sheet.spriteImage = Image.createImage(16, 16);
        sheet.frames = new FrameRegion[] { new FrameRegion() };
        SpriteFrame f = new SpriteFrame();
        f.xs = f.ys = new short[] { 0 };
        f.regionIds = new byte[] { 0 };
        sheet.layers = new SpriteFrame[] { f };
        sheet.tileIndices = new byte[] { 0, 0 };
        MapDataLoader.spriteSheets.addElement(sheet);
        Camera.clear();
        // No sheet 34 is registered, and the effect goes to animalList, where a single
        // advanceFrame removes it.
        Camera.addEffect(34, 0, 0, 0, 2);
        ((CropSprite) Camera.animalList.elementAt(0)).advanceFrame();
        assertEquals(0, Camera.animalList.size());
        // Effect 33, bound to player 1001, goes to cropList.
        Camera.addEffect(33, 1001, 0, 0, 0);
        CropSprite s = (CropSprite) Camera.cropList.elementAt(0);
        Graphics g = Image.createImage(9, 9).getGraphics();
        GameState.objects.removeAllElements();
        GameMidlet.player.x = 40;
        // With dialogDepth 0 and no objects, draw follows the player and copies its x of 40.
        GameCanvas.dialogDepth = 0;
        s.draw(g);
        assertEquals(40, s.x);
        s.advanceFrame();
        assertEquals(1, Camera.cropList.size());
        // The second advanceFrame passes both tile indices and removes the sprite.
        s.advanceFrame();
        assertEquals(0, Camera.cropList.size());
        Camera.cropList.addElement(s);
        // With no player to follow, draw removes the sprite.
        GameMidlet.player = null;
        s.draw(g);
        assertEquals(0, Camera.cropList.size());
    }
}
