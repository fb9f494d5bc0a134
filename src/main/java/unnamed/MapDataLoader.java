package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The resource store: tiles, sprites, frame regions, drawable objects, sprite sheets and images
 * the server sends. The five data blobs of state 8 are kept in the record store ("map" plus the
 * packet type without sign) and read back on start, so dataVersion is -1 only until they came once.
 * All blobs are big-endian DataInput:
 * <ul>
 * <li>-41 tile images: the PNG of the tile sheet, tiles TILE * scale pixels square.</li>
 * <li>-40 tile data: short n, n x {short spriteId, short overlaySprite}; then short m,
 * m x {short entity id, byte category, short iconId} (EntityInfo).</li>
 * <li>-37 sprites: short n, n x {short length, PNG bytes}; sprite i is sprites[i].</li>
 * <li>-16 tile map: byte n, n x {byte sceneId, byte columns, byte rows, columns * rows tile
 * bytes (-1 empty)}.</li>
 * <li>-15 sprite data: short version, short n, n x {short srcX, srcY, width, height} (region i),
 * then object records as parseObjects reads them with frames.</li>
 * </ul>
 */
public final class MapDataLoader {
    /** Unscaled size of a map tile. */
    public static final int TILE = 24;

    /**
     * This stays -1 until sprite data has been parsed once; loadSpriteData relies on that to spot
     * the first fetch.
     */
    public static int dataVersion = -1;
    /** 1 while the farm map (55, then 56) is arriving, else 0. */
    public static int loadingState;
    /** The farm room to join, or -1 to ask the server (command 51) for selectedMap. */
    public static int roomIndex = -1;
    public static int selectedMap;
    public static Vector spriteSheets = new Vector();
    public static FrameRegion[] frameRegions = new FrameRegion[0];
    public static SpriteData[] sprites = new SpriteData[0];
    public static Hashtable imageCache = new Hashtable();
    public static Hashtable iconCache = new Hashtable();
    public static Hashtable spriteCache = new Hashtable();
    /** Drawable objects (AnimationSet, SpriteEntity) by object id as text. */
    public static Hashtable objectCache = new Hashtable();
    public static TileInfo[] tileInfos = new TileInfo[0];
    public static TileSet tileSet;
    /** Scene id as text to {columns, rows, tiles...}. */
    public static Hashtable tileMaps = new Hashtable();
    /** Tile patches (TileData, -14) of the state-8 map (scene mapId), drawn over it. */
    public static Vector patches = new Vector();
    /** Blocked tile positions (TileData) of the current map, and its id, size and start tile. */
    public static Vector blocked = new Vector();
    public static int mapId = -1;
    public static int mapColumns;
    public static int mapRows;
    public static int startX;
    public static int startY;
    /** The farm map: tile values row by row, farmColumns wide, and its upper layer. */
    public static short[] farmTiles;
    public static short[] farmLayer;
    public static int farmColumns;
    public static Hashtable farmData = new Hashtable();
    public static Vector guilds = new Vector();
    private static SpriteData blank;
    private static final FrameRegion NO_REGION = new FrameRegion();

    static {
        // The stored blobs are read back the first time this class is used.
        restore();
    }

    /** Reads the stored blobs and the provider back. */
    private static void restore() {
        try {
            byte[] b;
            // Sprite data is read last because it sets dataVersion. A missing record leaves its
            // part as it was, and any exception skips the records after it.
            if ((b = GameUtils.loadRecord("map41")) != null) parseTileImages(b);
            if ((b = GameUtils.loadRecord("map40")) != null) parseTileData(b);
            if ((b = GameUtils.loadRecord("map37")) != null) parseSprites(b);
            if ((b = GameUtils.loadRecord("map16")) != null) parseTileMap(b);
            if ((b = GameUtils.loadRecord("map15")) != null) parseSpriteData(b);
            if ((b = GameUtils.loadRecord("provider")) != null) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
                GameMidlet.providerId = in.readByte();
                GameMidlet.providerInfo = in.readUTF();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void store(String name, byte[] data) {
        try {
            // A copy is saved, so later changes to the caller's array do not reach what saveRecord
            // gets. A failed save is only printed, and parsing still goes on.
            byte[] copy = new byte[data.length];
            System.arraycopy(data, 0, copy, 0, data.length);
            GameUtils.saveRecord(name, copy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static DataInputStream in(byte[] data) {
        return new DataInputStream(new ByteArrayInputStream(data));
    }

    public static void loadTileImages(byte[] data) {
        store("map41", data);
        parseTileImages(data);
    }

    public static void loadTileData(byte[] data) throws Exception {
        store("map40", data);
        parseTileData(data);
    }

    public static void loadSprites(byte[] data) throws Exception {
        store("map37", data);
        parseSprites(data);
    }

    public static void loadTileMap(byte[] data) throws Exception {
        store("map16", data);
        parseTileMap(data);
    }

    /**
     * The last blob: stores it, and enters the lobby if the data was being fetched at login; players
     * waiting for a sprite then reload theirs.
     */
    public static void loadSpriteData(byte[] data) throws Exception {
        store("map15", data);
        // This must be read before parsing, because parseSpriteData sets dataVersion.
        boolean fetching = dataVersion == -1;
        parseSpriteData(data);
        if (fetching) {
            ScreenRouter.getInstance().enterLobby();
        }
        for (int i = 0; i < GameState.objects.size(); i++) {
            Object o = GameState.objects.elementAt(i);
            if (o instanceof Player && ((Player) o).waitingForSprite) ((Player) o).reloadSprite();
        }
    }

    private static void parseTileImages(byte[] data) {
        // Tiles are square; at scale 2 each is 48 pixels.
        tileSet = new TileSet(GameUtils.createImage(data), TILE * Resolution.scale, TILE * Resolution.scale);
    }

    private static void parseTileData(byte[] data) throws Exception {
        DataInputStream in = in(data);
        TileInfo[] infos = new TileInfo[in.readShort()];
        for (int i = 0; i < infos.length; i++) {
            infos[i] = new TileInfo();
            infos[i].spriteId = in.readShort();
            infos[i].overlaySprite = in.readShort();
        }
        // The tile list replaces the old one only once it has been read in full.
        tileInfos = infos;
        // The entity section is optional; the blob may end after the tile list.
        if (in.available() > 0) {
            for (int i = in.readShort(); i > 0; i--) {
                EntityInfo info = EntityInfo.get(in.readShort());
                info.category = in.readByte();
                info.iconId = in.readShort();
            }
        }
    }

    private static void parseSprites(byte[] data) throws Exception {
        DataInputStream in = in(data);
        SpriteData[] list = new SpriteData[in.readShort()];
        for (int i = 0; i < list.length; i++) {
            byte[] png = new byte[in.readShort()];
            in.readFully(png);
            list[i] = new SpriteData(GameUtils.createImage(png));
        }
        SpriteData[] old = sprites;
        sprites = list;
        // Objects parsed earlier may point past the new list; keep the array long enough for them.
        ensureSprite(old.length - 1);
    }

    private static void parseTileMap(byte[] data) throws Exception {
        DataInputStream in = in(data);
        Hashtable maps = new Hashtable();
        for (int n = in.readByte(); n > 0; n--) {
            byte sceneId = in.readByte();
            // Sizes run from 0 to 255 and are stored as bytes. tileAt and sceneSize undo this with
            // & 0xFF, so 200 is kept as -56.
            int columns = in.readUnsignedByte();
            int rows = in.readUnsignedByte();
            byte[] map = new byte[2 + columns * rows];
            map[0] = (byte) columns;
            map[1] = (byte) rows;
            in.readFully(map, 2, columns * rows);
            maps.put(sceneId + "", map);
        }
        // The whole table is swapped in at once, so scenes missing from the new blob are dropped.
        tileMaps = maps;
    }

    private static void parseSpriteData(byte[] data) throws Exception {
        DataInputStream in = in(data);
        int version = in.readShort();
        FrameRegion[] regions = new FrameRegion[in.readShort()];
        for (int i = 0; i < regions.length; i++) {
            FrameRegion r = regions[i] = new FrameRegion();
            // A region's id equals its index; addRegion keeps to this.
            r.id = i;
            r.srcX = in.readShort();
            r.srcY = in.readShort();
            r.width = in.readShort();
            r.height = in.readShort();
        }
        frameRegions = regions;
        // Everything after the regions is object records.
        byte[] rest = new byte[in.available()];
        in.readFully(rest);
        Vector objects = parseObjects(rest, true);
        for (int i = 0; i < objects.size(); i++) {
            DrawableObject o = (DrawableObject) objects.elementAt(i);
            // Entries with the same id are replaced; older ones not in this blob stay in the
            // cache.
            objectCache.put(o.objectId + "", o);
        }
        // This is set last, so if the parse fails the old version is kept.
        dataVersion = version;
    }

    /**
     * Reads object records to the end of data: short objectId, byte kind, byte layer, short animationId
     * (the id of its animation, then it is a SpriteEntity of image imageId; -1 itself, -2 none), short spriteIndex (an image id from 2000 up),
     * int value0, int value1, UTF name; with frames also short imageId, byte defaultFrame, byte n,
     * n x {short region, byte offsetX, byte offsetY}.
     */
    public static Vector parseObjects(byte[] data, boolean withFrames) throws Exception {
        DataInputStream in = in(data);
        Vector list = new Vector();
        while (in.available() > 0) {
            AnimationSet o = new AnimationSet();
            o.objectId = in.readShort();
            o.kind = in.readByte();
            o.layer = in.readByte();
            o.animationId = in.readShort();
            o.spriteIndex = in.readShort();
            o.values[0] = in.readInt();
            o.values[1] = in.readInt();
            o.name = in.readUTF();
            if (withFrames) {
                o.imageId = in.readShort();
                o.defaultFrame = in.readByte();
                int n = in.readByte();
                o.frames = new short[n];
                o.offsetX = new short[n];
                o.offsetY = new short[n];
                for (int i = 0; i < n; i++) {
                    o.frames[i] = in.readShort();
                    o.offsetX[i] = in.readByte();
                    o.offsetY[i] = in.readByte();
                }
            }
            // Below id 2000, spriteIndex indexes sprites. A negative index is taken as 0, and the
            // array is grown so that the index exists.
            if (o.objectId < 2000) {
                if (o.spriteIndex < 0) o.spriteIndex = 0;
                ensureSprite(o.spriteIndex);
            }
            // A negative animationId (-1 itself, -2 none) makes the record its own AnimationSet.
            if (o.animationId < 0) {
                list.addElement(o);
                continue;
            }
            // Drawn with the frames of object animationId from its own image: a SpriteEntity.
            SpriteEntity e = new SpriteEntity();
            e.objectId = o.objectId;
            e.kind = o.kind;
            e.layer = o.layer;
            e.animationId = o.animationId;
            e.spriteIndex = o.spriteIndex;
            // This shares the values array with o, which is then dropped.
            e.values = o.values;
            e.name = o.name;
            e.imageIndex = o.imageId;
            list.addElement(e);
        }
        return list;
    }

    /** Grows sprites with placeholders so that index i exists. */
    private static void ensureSprite(int i) {
        if (i < sprites.length) return;
        // For example, with 3 sprites and i 5, the array grows to 6 and entries 3 to 5 are
        // placeholders.
        SpriteData[] grown = new SpriteData[i + 1];
        System.arraycopy(sprites, 0, grown, 0, sprites.length);
        // Every placeholder is the same shared blank SpriteData.
        for (int j = sprites.length; j <= i; j++) grown[j] = blank();
        sprites = grown;
    }

    /** The placeholder for missing art: a blank square. */
    public static SpriteData blank() {
        // The placeholder is built once, 16 by 16 unscaled.
        if (blank == null) blank = new SpriteData(Image.createImage(16 * Resolution.scale, 16 * Resolution.scale));
        return blank;
    }

    // ---- lookups ----

    public static SpriteSheet getSpriteSheet(int id) {
        for (int i = 0; i < spriteSheets.size(); i++) {
            SpriteSheet s = (SpriteSheet) spriteSheets.elementAt(i);
            if (s.id == id) return s;
        }
        return null;
    }

    /** The drawable object with this id, or a blank one (objectId -1, no animation) if unknown. */
    public static DrawableObject findObject(int id) {
        DrawableObject o = (DrawableObject) objectCache.get(id + "");
        if (o != null) return o;
        // A new blank is made on every call and never cached, so an object that arrives later is
        // found.
        AnimationSet none = new AnimationSet();
        none.objectId = -1;
        none.animationId = -2;
        none.name = "#" + id;
        return none;
    }

    /** The animation of object id; a SpriteEntity plays that of object animationId. */
    public static AnimationSet getAnimation(int id) {
        DrawableObject o = findObject(id);
        // An unknown id yields a plain AnimationSet, which ends the chain.
        return o instanceof SpriteEntity ? getAnimation(o.animationId) : (AnimationSet) o;
    }

    public static String describeObject(DrawableObject o) {
        return o.name != null ? o.name : "#" + o.objectId;
    }

    /** The object's two values, e.g. "5 - 120". */
    public static String describeDetails(DrawableObject o) {
        return o.values[0] + " - " + o.values[1];
    }

    /** The farm description of an id (EntityInfo's table, filled from the tile data blob). */
    public static EntityInfo getEntityInfo(int id) {
        return EntityInfo.get(id);
    }

    public static TileInfo getTileInfo(int i) {
        // This never returns null; an index out of range gives an empty TileInfo.
        return i >= 0 && i < tileInfos.length ? tileInfos[i] : new TileInfo();
    }

    /** The quest of that id from ScreenRouter.quests; one not listed collects the item of its own id. */
    public static QuestInfo getQuestInfo(int id) {
        // A null quest list is allowed and treated as empty.
        for (int i = 0; ScreenRouter.quests != null && i < ScreenRouter.quests.size(); i++) {
            QuestInfo q = (QuestInfo) ScreenRouter.quests.elementAt(i);
            if (q.id == id) return q;
        }
        QuestInfo q = new QuestInfo();
        q.id = (short) id;
        q.itemId = (short) id;
        return q;
    }

    /** A farm sprite (packet 82), else a preloaded one, else the placeholder. */
    public static SpriteData getSpriteData(int id) {
        SpriteData d = (SpriteData) spriteCache.get(id + "");
        if (d != null) return d;
        // Farm sprites in spriteCache take priority over preloaded sprites with the same id.
        return id >= 0 && id < sprites.length ? sprites[id] : blank();
    }

    public static SpriteData getImage(int id) {
        SpriteData d = (SpriteData) imageCache.get(id + "");
        return d != null ? d : blank();
    }

    /** A loaded image (packet -80) to draw whole; frame -1 while it has not come. */
    public static SpriteRegion loadRegion(int id) {
        SpriteData d = (SpriteData) imageCache.get(id + "");
        // Frame -1 marks an image that has not arrived yet.
        return d != null ? new SpriteRegion(d.image, id) : new SpriteRegion(blank().image, -1);
    }

    /** Appends a region to frameRegions and returns its index. */
    public static int addRegion(FrameRegion r) {
        FrameRegion[] grown = new FrameRegion[frameRegions.length + 1];
        System.arraycopy(frameRegions, 0, grown, 0, frameRegions.length);
        grown[frameRegions.length] = r;
        frameRegions = grown;
        // The region's id is set to its new index; with 10 regions, the new one gets 10.
        return r.id = frameRegions.length - 1;
    }

    public static FrameRegion region(int i) {
        return i >= 0 && i < frameRegions.length ? frameRegions[i] : NO_REGION;
    }

    // ---- drawing ----

    /** Draws sprite id; negative ids mean none. */
    public static void drawSprite(Graphics g, int id, int x, int y, int anchor) {
        if (id >= 0) getSpriteData(id).draw(g, x, y, anchor);
    }

    public static void drawIcon(Graphics g, int id, int x, int y, int anchor) {
        SpriteData d = (SpriteData) iconCache.get(id + "");
        (d != null ? d : blank()).draw(g, x, y, anchor);
    }

    /** Draws the unscaled region of image imageId at (x, y). */
    public static void drawFrame(Graphics g, int imageId, int srcX, int srcY, int width, int height, int x, int y, int anchor) {
        drawRegion(g, getImage(imageId).image, srcX, srcY, width, height, 0, x, y, anchor);
    }

    /**
     * Draws an unscaled region of image scaled by Resolution.scale. A region the image does not
     * hold (art not loaded) draws the placeholder instead; an empty region draws nothing.
     */
    public static void drawRegion(Graphics g, Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
        int s = Resolution.scale;
        if (width <= 0 || height <= 0) return;
        // Bounds are checked in scaled pixels. At scale 2, srcX 10 with width 20 needs an image at
        // least 60 wide.
        if (srcX < 0 || srcY < 0 || (srcX + width) * s > image.getWidth() || (srcY + height) * s > image.getHeight()) {
            blank().draw(g, x, y, anchor);
            return;
        }
        // Only the source rectangle is scaled; x and y are already screen pixels.
        g.drawRegion(image, srcX * s, srcY * s, width * s, height * s, transform, x, y, anchor);
    }

    /** Draws frame of a sprite sheet at the unscaled point (x, y), as CropSprite does. */
    public static void drawSheet(Graphics g, SpriteSheet sheet, int frame, int x, int y) {
        if (sheet.tileIndices.length == 0) return;
        // frame wraps around the tile indices; with 3 of them, frame 7 uses index 1.
        SpriteFrame layer = sheet.layers[sheet.tileIndices[frame % sheet.tileIndices.length]];
        for (int i = 0; i < layer.xs.length; i++) {
            for (int j = 0; j < sheet.frames.length; j++) {
                FrameRegion r = sheet.frames[j];
                // Regions are matched by id, not by position, and the first match wins.
                if (r.id == layer.regionIds[i]) {
                    drawRegion(g, sheet.spriteImage, r.srcX, r.srcY, r.width, r.height, 0,
                            (x + layer.xs[i]) * Resolution.scale, (y + layer.ys[i]) * Resolution.scale, 0);
                    break;
                }
            }
        }
    }

    // ---- the current map ----

    public static void addTile(TileData tile) {
        patches.addElement(tile);
    }

    /** The tile at (column, row) of a scene's map after its patches (scene mapId only), or -1. */
    public static int tileAt(int sceneId, int column, int row) {
        // Patches apply only to scene mapId and are searched newest first, so the latest patch
        // wins. Other scenes start at -1 and skip the loop.
        for (int i = sceneId == mapId ? patches.size() - 1 : -1; i >= 0; i--) {
            TileData t = (TileData) patches.elementAt(i);
            // A width of 0 means the patch is a single row as long as its payload.
            int w = t.width > 0 ? t.width : t.payload.length;
            int k = (row - t.y) * w + column - t.x;
            // The k check also rejects rows below the patch's last row.
            if (column >= t.x && column < t.x + w && row >= t.y && k >= 0 && k < t.payload.length) return t.payload[k];
        }
        byte[] map = (byte[]) tileMaps.get(sceneId + "");
        if (map == null || column < 0 || row < 0 || column >= (map[0] & 0xFF) || row >= (map[1] & 0xFF)) return -1;
        // For example, with 10 columns, row 2 and column 3 read byte 2 + 23 = 25.
        return map[2 + row * (map[0] & 0xFF) + column];
    }

    /** The shown scene's size in tiles (i 0: columns, 1: rows), the lobby's (-11) if it has no tile map. */
    public static int sceneSize(int i) {
        byte[] map = (byte[]) tileMaps.get(GameState.sceneId + "");
        // Without a tile map, the size comes from the last setTiles.
        return map != null ? map[i] & 0xFF : i == 0 ? mapColumns : mapRows;
    }

    /** The map's blocked tiles, its id, size in tiles and start tile (packet -11). */
    public static void setTiles(Vector tiles, short id, short columns, short rows, short x, short y) {
        blocked = tiles;
        mapId = id;
        mapColumns = columns;
        mapRows = rows;
        startX = x;
        startY = y;
        // A size of 0 keeps the previous view width.
        if (columns > 0) Camera.viewColumns = columns;
        // If the lobby is showing, it is entered again so the new map takes effect.
        if (GameCanvas.currentScreen == ScreenRouter.lobby) ScreenRouter.getInstance().enterLobby();
    }

    public static boolean isBlocked(int column, int row) {
        for (int i = 0; i < blocked.size(); i++) {
            TileData t = (TileData) blocked.elementAt(i);
            if (t.x == column && t.y == row) return true;
        }
        return false;
    }

    /** Farm map packet 55: byte columns, byte rows, then a short per tile. Starts a load. */
    public static void applyMapData(byte[] data) throws Exception {
        loadingState = 1;
        DataInputStream in = in(data);
        farmColumns = in.readUnsignedByte();
        // Rows are read inside the argument. A 20 by 15 map is 300 shorts, or 600 bytes.
        farmTiles = readShorts(in, farmColumns * in.readUnsignedByte());
        // The previous map's layer is cleared until packet 56 arrives.
        farmLayer = null;
    }

    /** Farm map packet 56: the upper layer in the same form. Ends the load. */
    public static void applyMapLayer(byte[] data) throws Exception {
        DataInputStream in = in(data);
        int columns = in.readUnsignedByte();
        // The layer's own width is used and is not checked against farmColumns.
        farmLayer = readShorts(in, columns * in.readUnsignedByte());
        loadingState = 0;
    }

    private static short[] readShorts(DataInputStream in, int n) throws Exception {
        short[] values = new short[n];
        for (int i = 0; i < n; i++) values[i] = in.readShort();
        return values;
    }

    /** Writes count values into the farm map at row, from column on. */
    public static void applyTileRow(int count, short[] values, int row, int column) {
        for (int i = 0; farmTiles != null && i < count; i++) {
            // Tiles are stored row by row; with farmColumns 20, row 3 and column 5 give 65. Values
            // past the row's end continue on the next row, and indices outside the map are
            // skipped.
            int k = row * farmColumns + column + i;
            if (k >= 0 && k < farmTiles.length) farmTiles[k] = values[i];
        }
    }

    /** Sets farm tile index to value and keeps its data bytes. */
    public static void applyTileData(int index, int value, byte[] data) {
        if (farmTiles != null && index >= 0 && index < farmTiles.length) farmTiles[index] = (short) value;
        // The data is kept even when the index is out of range or there is no farm map.
        farmData.put(index + "", data);
    }

    // ---- other data ----

    /** Keeps the guild list and shows it as lines: rank, name, leader, members. */
    public static void setGuilds(Vector list) {
        guilds = list;
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            GuildInfo g = (GuildInfo) list.elementAt(i);
            text.append(g.rank).append(". ").append(g.name).append(" - ").append(g.leaderName)
                    .append(" (").append(g.members.size()).append(")\n").append(g.description).append('\n');
        }
        GameCanvas.showMessage(text.toString());
    }

    public static void saveProvider() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(GameMidlet.providerId);
            // A null provider is stored as an empty string, so restore reads back "".
            out.writeUTF(GameMidlet.providerInfo == null ? "" : GameMidlet.providerInfo);
            GameUtils.saveRecord("provider", bytes.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Drops what belongs to the scene being left: patches, blocked tiles, farm map, overlays. */
    public static void reset() {
        // New containers are made rather than cleared, because blocked may be the Vector that was
        // handed to setTiles.
        patches = new Vector();
        blocked = new Vector();
        mapId = -1;
        farmTiles = null;
        farmLayer = null;
        farmData = new Hashtable();
        // This ends any half-finished farm load.
        loadingState = 0;
        Camera.clear();
    }
}
