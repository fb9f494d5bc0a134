package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The scene view: draws the current scene from the resource store (map tiles, scenery, the
 * objects of GameState.objects, animated layers, overlay sprites and chat bubbles) around the
 * focused entity, and steps its animations.
 */
public final class Camera {
    /** The game state the scene was entered in (10 = the farm). */
    public static int mode;
    /** Blank images drawn for chat bubbles and entity icons. */
    public static Image chatBubbleImage = Image.createImage(12, 6);
    public static Image iconImage = Image.createImage(16, 16);
    public static int lineHeight = 14;
    public static int timerHeight = 14;
    /** Width of the view in map tiles. */
    public static int viewColumns = 20;
    /** Overlay sprites (CropSprite) by list type 0..3. */
    public static Vector cropList = new Vector();
    public static Vector plantList = new Vector();
    public static Vector animalList = new Vector();
    public static Vector itemList = new Vector();
    public static Vector layers = new Vector();
    public static Vector sprites = new Vector();
    public static Vector tiles = new Vector();
    public static Vector bubbles = new Vector();
    private static Hashtable bubbleEnds = new Hashtable();

    /**
     * Enters a scene (packet 50, and the park). Portals -1 and -2 keep the objects and the
     * position; others replace the objects with the entity list and put the local player at (x, y).
     */
    public static void enterScene(int sceneId, int portalId, int x, int y, Vector entities, Vector sceneSprites, Vector sceneTiles) {
        GameState.sceneId = sceneId;
        // paintMap picks the farm map from the state at entry, not the current one.
        mode = GameMidlet.state;
        clear();
        sprites = sceneSprites != null ? sceneSprites : new Vector();
        tiles = sceneTiles != null ? sceneTiles : new Vector();
        // Portals -1 and -2 keep GameState.objects and the player's position as they are.
        if (portalId != -1 && portalId != -2) {
            Vector objects = new Vector();
            for (int i = 0; entities != null && i < entities.size(); i++) {
                Entity e = (Entity) entities.elementAt(i);
                // The local player is left out of the list and added once at the end, so there is
                // never a second copy.
                if (GameMidlet.player == null || e.id != GameMidlet.player.id) objects.addElement(e);
            }
            if (GameMidlet.player != null) {
                GameMidlet.player.x = x;
                GameMidlet.player.y = y;
                objects.addElement(GameMidlet.player);
            }
            GameState.objects = objects;
        }
        // Focus is reset to the player even when the objects are kept.
        GameState.focus = GameMidlet.player;
        if (GameCanvas.smallFont != null) {
            lineHeight = timerHeight = GameCanvas.smallFont.getHeight();
        }
        // Sets the view offset before the first paint of the new scene.
        update();
    }

    /**
     * Adds the scene's own entries to its menu: the local player's worn items (a panel of
     * ProgressMenuItem, wear shown as a bar), the player's look (ImageItem per part), and the
     * scene's scenery and mobs (SpriteItem, TileItem, ShapeItem, each drawing its sprite).
     */
    public static void addMenuEntries(Vector v) {
        v.addElement(new MenuItem(Texts.inventory + " (%)", new Task() {
            public void execute() {
                showItems();
            }
        }));
        v.addElement(new MenuItem(Texts.menuItems[2], new Task() {
            public void execute() {
                showLook();
            }
        }));
        addScenery(v);
    }

    /** The local player's items in the panel; fire on one shows its name and details. */
    static void showItems() {
        Vector items = new Vector();
        Vector slots = GameMidlet.player != null ? GameMidlet.player.items : new Vector();
        for (int i = 0; i < slots.size(); i++) {
            ItemSlot slot = (ItemSlot) slots.elementAt(i);
            final DrawableObject object = MapDataLoader.findObject(slot.id);
            items.addElement(new ProgressMenuItem(MapDataLoader.describeObject(object), new Task() {
                public void execute() {
                    GameCanvas.showMessage(MapDataLoader.describeObject(object) + "\n" + MapDataLoader.describeDetails(object));
                }
            }, slot, i, 0));
        }
        GameCanvas.panel.show(Texts.inventory, items, 0);
    }

    /** The parts of the local player's look (hair, face, body, weapon, accessory), each over the base figure. */
    static void showLook() {
        PlayerInfo info = GameMidlet.playerInfo;
        byte[] parts = {info.hairId, info.faceId, info.bodyId, info.weaponId, info.accessoryId};
        Vector v = new Vector();
        for (int i = 0; i < parts.length; i++) {
            v.addElement(new ImageItem(MapDataLoader.describeObject(MapDataLoader.findObject(parts[i])), parts[i], parts, i));
        }
        MenuOverlay.getInstance().show(Texts.menuItems[2], v);
    }

    /** Menu entries for the scene's sprites, tiles and mobs, each drawing its sprite. */
    private static void addScenery(Vector v) {
        for (int i = 0; i < sprites.size(); i++) {
            MapSprite m = (MapSprite) sprites.elementAt(i);
            if (m.type == 0) v.addElement(new SpriteItem("#" + m.id, m.id, new SpriteSource(m.id)));
        }
        for (int i = 0; i < tiles.size(); i++) {
            MapTile m = (MapTile) tiles.elementAt(i);
            TileInfo info = MapDataLoader.getTileInfo(m.type);
            if (info.spriteId >= 0) v.addElement(new TileItem("#" + m.type, info.spriteId, info));
        }
        for (int i = 0; i < GameState.objects.size(); i++) {
            if (GameState.objects.elementAt(i) instanceof MapMob) {
                MapMob mob = (MapMob) GameState.objects.elementAt(i);
                v.addElement(new ShapeItem(MapDataLoader.getEntityInfo(mob.templateId).name, mob.templateId, new SpriteSource(mob.templateId)));
            }
        }
    }

    /** Drops the layers, overlay sprites and bubbles of the scene. */
    public static void clear() {
        layers.removeAllElements();
        cropList.removeAllElements();
        plantList.removeAllElements();
        animalList.removeAllElements();
        itemList.removeAllElements();
        bubbles.removeAllElements();
        bubbleEnds.clear();
    }

    public static void addLayer(MapLayer layer) {
        layers.addElement(layer);
    }

    /** Plays sprite sheet animId once over entity parentId (list 0) or at (x, y) (lists 1..3). */
    public static void addEffect(int animId, int parentId, int x, int y, int listType) {
        CropSprite s = new CropSprite();
        s.animId = (short) animId;
        s.parentId = parentId;
        s.x = x;
        s.y = y;
        s.listType = (byte) listType;
        Vector[] lists = {cropList, plantList, animalList, itemList};
        // Only the low two bits pick the list, so type 5 goes to plantList while the sprite keeps
        // listType 5.
        lists[listType & 3].addElement(s);
        // The effect is added even without its sheet; the request only fetches it.
        if (MapDataLoader.getSpriteSheet(animId) == null) RequestSender.getInstance().requestResource(animId);
    }

    /**
     * Shows text in a bubble over entity id for five seconds. Bubbles hide on the main screen
     * (ChatBubble), so there the text also comes as a toast.
     */
    public static void say(int id, String text) {
        // The toast is shown even when no entity with this id is found.
        if (GameCanvas.currentScreen == ScreenIds.mainScreen()) GameCanvas.showToast(text);
        Entity e = findAnchor(id);
        if (e == null) return;
        // A newer bubble replaces (ends) the one over the same point.
        for (int i = 0; i < bubbles.size(); i++)
            if (((ChatBubble) bubbles.elementAt(i)).x == e.x && ((ChatBubble) bubbles.elementAt(i)).y == e.y - 40) bubbleEnds.put(bubbles.elementAt(i), new Long(0));
        ChatBubble b = new ChatBubble(text, e.x, e.y - 40);
        bubbles.addElement(b);
        bubbleEnds.put(b, new Long(System.currentTimeMillis() + 5000));
    }

    /** The scene entity with this id, the local player included, or null. */
    public static Entity findAnchor(int id) {
        for (int i = 0; i < GameState.objects.size(); i++) {
            Entity e = (Entity) GameState.objects.elementAt(i);
            if (e.id == id) return e;
        }
        // Covers a player who is not in GameState.objects, as when a portal kept the old objects.
        return GameMidlet.player != null && GameMidlet.player.id == id ? GameMidlet.player : null;
    }

    /** A place (unscaled) is free when its tile is not blocked and no scene or farm object stands within 12 units. */
    public static boolean isPlaceFree(int x, int y) {
        // Place units to tile indexes, e.g. with TILE 16, x 40 is column 2.
        if (MapDataLoader.isBlocked(x / MapDataLoader.TILE, y / MapDataLoader.TILE)) return false;
        return !near(GameState.objects, x, y) && !near(BattleState.monsters, x, y);
    }

    private static boolean near(Vector list, int x, int y) {
        for (int i = 0; list != null && i < list.size(); i++) {
            Entity e = (Entity) list.elementAt(i);
            // A square test, not a circle: dx 11 and dy 11 both count as near.
            if (Math.abs(e.x - x) < 12 && Math.abs(e.y - y) < 12) return true;
        }
        return false;
    }

    /** Steps layers, overlay sprites and bubbles, and keeps the focused entity in the middle of the view. */
    public static void update() {
        for (int i = 0; i < layers.size(); i++) ((MapLayer) layers.elementAt(i)).update();
        Vector[] lists = {cropList, plantList, animalList, itemList};
        for (int l = 0; l < 4; l++)
            for (int i = lists[l].size() - 1; i >= 0; i--)
                if (i < lists[l].size()) ((CropSprite) lists[l].elementAt(i)).advanceFrame();
        long now = System.currentTimeMillis();
        for (int i = bubbles.size() - 1; i >= 0; i--) {
            ChatBubble b = (ChatBubble) bubbles.elementAt(i);
            b.advanceBob();
            // Every bubble in bubbles needs an entry in bubbleEnds, or this unboxing fails; say
            // adds both together and clear drops both.
            if (((Long) bubbleEnds.get(b)).longValue() < now) {
                bubbles.removeElementAt(i);
                bubbleEnds.remove(b);
            }
        }
        Entity focus = GameState.focus != null ? GameState.focus : GameMidlet.player;
        if (focus != null) {
            int s = Resolution.scale;
            int mapWidth = MapDataLoader.sceneSize(0) * MapDataLoader.TILE * s;
            int mapHeight = MapDataLoader.sceneSize(1) * MapDataLoader.TILE * s;
            // Centres the focus, e.g. x 100, scale 2, width 240 gives 200 - 120 = 80, then keeps
            // it inside the map.
            Viewport.get().viewX = clamp(focus.x * s - GameCanvas.canvasWidth / 2, mapWidth - GameCanvas.canvasWidth);
            Viewport.get().viewY = clamp(focus.y * s - GameCanvas.canvasHeight / 2, mapHeight - GameCanvas.canvasHeight);
        }
    }

    private static int clamp(int v, int max) {
        // A map narrower than the screen gives max <= 0; then only the lower bound 0 applies and
        // the map sits at the left or top.
        if (max > 0 && v > max) v = max;
        return v < 0 ? 0 : v;
    }

    /** Draws the scene in world pixels shifted by the view offset. */
    public static void paint(Graphics g) {
        int vx = Viewport.get().viewX;
        int vy = Viewport.get().viewY;
        // Fills the screen first, so areas outside the map show this colour.
        g.setColor(0x3A7D2C);
        g.fillRect(0, 0, GameCanvas.canvasWidth, GameCanvas.canvasHeight);
        // World coordinates from here on. This must stay paired with the translate back below, or
        // later screen drawing is offset.
        g.translate(-vx, -vy);
        paintMap(g, vx, vy);
        paintScenery(g, true);
        boolean park = ServerMessageHandler.getInstance().currentHandler == ParkPacketHandler.instance;
        // The park world goes under the objects on layer 0 and over them otherwise (see the
        // matching call below).
        if (park && WorldState.getInstance().layer == 0) WorldState.getInstance().paint(g);
        Vector objects = GameState.objects;
        // copyInto needs every object to be a WorldObject, or the copy fails. The sort works on
        // this copy, so the order of GameState.objects is left alone.
        WorldObject[] sorted = new WorldObject[objects.size()];
        objects.copyInto(sorted);
        // Lower objects stand in front: draw by y.
        for (int i = 1; i < sorted.length; i++)
            for (int j = i; j > 0 && sorted[j - 1].y > sorted[j].y; j--) {
                WorldObject t = sorted[j];
                sorted[j] = sorted[j - 1];
                sorted[j - 1] = t;
            }
        for (int i = 0; i < sorted.length; i++) {
            // A player whose look has not come (or who wears nothing) stands as a placeholder.
            if (sorted[i] instanceof Player && (((Player) sorted[i]).waitingForSprite || ((Player) sorted[i]).items.size() == 0)) {
                MapDataLoader.blank().draw(g, sorted[i].x * Resolution.scale, sorted[i].y * Resolution.scale, Graphics.BOTTOM | Graphics.HCENTER);
            }
            sorted[i].paint(g);
        }
        if (park && WorldState.getInstance().layer != 0) WorldState.getInstance().paint(g);
        paintScenery(g, false);
        for (int i = 0; i < layers.size(); i++) ((MapLayer) layers.elementAt(i)).paint(g);
        Vector[] lists = {cropList, plantList, animalList, itemList};
        for (int l = 0; l < 4; l++)
            for (int i = 0; i < lists[l].size(); i++) ((CropSprite) lists[l].elementAt(i)).draw(g);
        for (int i = 0; i < bubbles.size(); i++) ((ChatBubble) bubbles.elementAt(i)).paint(g);
        g.translate(vx, vy);
        // Drawn after the translate back, so park labels use screen coordinates.
        if (park) WorldState.getInstance().paintLabels(g);
    }

    /** The farm map in the farm, else the scene's tile map with its patches, visible tiles only. */
    private static void paintMap(Graphics g, int vx, int vy) {
        TileSet set = MapDataLoader.tileSet;
        if (set == null) return;
        int t = MapDataLoader.TILE * Resolution.scale;
        // Visible tile range; the end index takes in the partly shown tile. With vx 100 and t 32,
        // c0 is 3.
        int c0 = vx / t, r0 = vy / t;
        int c1 = (vx + GameCanvas.canvasWidth) / t, r1 = (vy + GameCanvas.canvasHeight) / t;
        short[] farm = mode == 10 ? MapDataLoader.farmTiles : null;
        int columns = MapDataLoader.farmColumns;
        for (int r = r0; r <= r1; r++)
            for (int c = c0; c <= c1; c++) {
                if (farm != null) {
                    int k = r * columns + c;
                    // c < columns keeps a column past the farm width from wrapping onto the next
                    // row; k stays inside the arrays.
                    if (c < columns && k < farm.length) {
                        set.drawTile(farm[k], c * t, r * t, 0, 0, g);
                        if (MapDataLoader.farmLayer != null && k < MapDataLoader.farmLayer.length)
                            set.drawTile(MapDataLoader.farmLayer[k], c * t, r * t, 0, 0, g);
                    }
                } else {
                    set.drawTile(MapDataLoader.tileAt(GameState.sceneId, c, r), c * t, r * t, 0, 0, g);
                }
            }
    }

    /** Tiles and scenery of layer 0 (under the objects) or of the other layers (over them). */
    private static void paintScenery(Graphics g, boolean under) {
        TileSet set = MapDataLoader.tileSet;
        int t = MapDataLoader.TILE * Resolution.scale;
        for (int i = 0; set != null && i < tiles.size(); i++) {
            MapTile m = (MapTile) tiles.elementAt(i);
            // Layer 0 is drawn under the objects; all other layers are drawn over them.
            if (m.visible && (m.layer == 0) == under) set.drawTile(m.type, m.x * t, m.y * t, 0, 0, g);
        }
        for (int i = 0; i < sprites.size(); i++) {
            MapSprite m = (MapSprite) sprites.elementAt(i);
            if ((m.layer == 0) == under) m.paint(g);
        }
    }
}
