package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The park (state 11): its units (Placement, drawn with the picture of their id), their status
 * and labels, and the record table; the scene itself is shown by Camera, which draws this over it.
 */
public final class WorldState {
    private static WorldState instance;

    public Vector units = new Vector();
    public Hashtable labels = new Hashtable();
    public Hashtable status = new Hashtable();
    public ServerRecord[] records = new ServerRecord[0];
    public int frameType;
    public int frameId;
    /** 0: units lie under the scene's objects, else over them. */
    public int layer;

    public static WorldState getInstance() {
        if (instance == null) instance = new WorldState();
        return instance;
    }

    private Placement find(int id) {
        for (int i = 0; i < units.size(); i++) {
            Placement p = (Placement) units.elementAt(i);
            if (p.id == id) return p;
        }
        return null;
    }

    /** Puts a unit at its place, replacing the one of the same id. */
    public final void placeUnit(Placement unit) {
        // Removing the old unit first keeps ids unique in units. The new one goes last, so it is
        // drawn on top.
        Placement old = find(unit.id);
        if (old != null) units.removeElement(old);
        units.addElement(unit);
    }

    /** The picture of unit dataId (PNG bytes), kept in MapDataLoader.imageCache. */
    public final void setUnitImage(byte[] data, short dataId) {
        // The key is the id as decimal text.
        MapDataLoader.imageCache.put(dataId + "", new SpriteData(GameUtils.createImage(data)));
    }

    /** Mode 0: unit slot takes state kind. Other modes: each listed player takes its kind. */
    public final void updatePlayers(byte mode, byte kind, short slot, Vector players) {
        // In mode 0 players is ignored, and so is a slot with no unit.
        if (mode == 0) {
            Placement p = find(slot);
            if (p != null) p.state = kind;
            return;
        }
        for (int i = 0; i < players.size(); i++) {
            Player listed = (Player) players.elementAt(i);
            // Other modes change the kind of scene entities found through Camera, not of units.
            Entity e = Camera.findAnchor(listed.id);
            if (e != null) e.kind = listed.kind;
        }
    }

    /** Shows the two values as "x/y" under the unit. */
    public final void handleStatusUpdate(Placement unit) {
        // Kept under the id until a type 0 frame clears it, even if the unit is replaced.
        status.put(unit.id + "", unit.x + "/" + unit.y);
    }

    /**
     * A park frame: frame type 0 replaces the units, others add to them; the tiles lie row by row
     * from the map's top left as wide as the park's own map; the entities become the scene's objects.
     */
    public final void applyFrame(byte type, int id, short[] tiles, byte layer, Vector placements, Vector entities) {
        GameCanvas.hideLoading();
        frameType = type;
        frameId = id;
        this.layer = layer;
        // Type 0 drops the old units and their status lines. Labels are kept.
        if (type == 0) {
            units = new Vector();
            status.clear();
        }
        for (int i = 0; i < placements.size(); i++) placeUnit((Placement) placements.elementAt(i));
        // The scene is entered at the player's position, or 0,0 without a player. An entity with
        // the player's id overrides it, and the last such entity wins.
        int x = GameMidlet.player != null ? GameMidlet.player.x : 0;
        int y = GameMidlet.player != null ? GameMidlet.player.y : 0;
        for (int i = 0; i < entities.size(); i++) {
            Entity e = (Entity) entities.elementAt(i);
            if (GameMidlet.player != null && e.id == GameMidlet.player.id) {
                x = e.x;
                y = e.y;
            }
        }
        Camera.enterScene(GameState.sceneId, 0, x, y, entities, Camera.sprites, Camera.tiles);
        // An empty tile list leaves the stored map unchanged.
        if (tiles.length > 0) {
            // The park's tile map: {columns, rows, tiles...} (MapDataLoader.tileMaps), as wide as its own one, else one row.
            byte[] own = (byte[]) MapDataLoader.tileMaps.get(GameState.sceneId + "");
            // The width is the stored map's first byte, read unsigned. Without a stored map the
            // whole list is one row.
            int w = own != null ? own[0] & 0xFF : tiles.length;
            byte[] map = new byte[2 + tiles.length];
            map[0] = (byte) w;
            // Rows are rounded down: 14 tiles at width 4 give {4, 3, ...}, yet all 14 tiles are
            // stored.
            map[1] = (byte) (tiles.length / w);
            // Each tile keeps only its low 8 bits, as do width and rows in the header.
            for (int i = 0; i < tiles.length; i++) map[2 + i] = (byte) tiles[i];
            MapDataLoader.tileMaps.put(GameState.sceneId + "", map);
        }
    }

    /** A label over unit id, or a line at the top of the view if there is no such unit. */
    public final void setLabel(short id, String text) {
        labels.put(id + "", text);
    }

    /** Keeps the record table and shows it as lines: name, points, level. */
    public final void setRecords(ServerRecord[] records) {
        this.records = records;
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < records.length; i++) {
            // Numbered from 1, so the first record reads "1. name: points (Lv level)".
            text.append(i + 1).append(". ").append(records[i].name).append(": ").append(records[i].points)
                    .append(" (Lv ").append(records[i].level).append(")\n");
        }
        GameCanvas.showMessage(text.toString());
    }

    /** Draws the units (with state, status and label), in world pixels, then the free labels. */
    public final void paint(Graphics g) {
        int s = Resolution.scale;
        for (int i = 0; i < units.size(); i++) {
            Placement p = (Placement) units.elementAt(i);
            // Anchored at the bottom centre, so the unit's point is its feet. Positions are
            // multiplied by Resolution.scale.
            MapDataLoader.getImage(p.id).draw(g, p.x * s, p.y * s, Graphics.BOTTOM | Graphics.HCENTER);
            String st = (String) status.get(p.id + "");
            // The status goes 2 pixels below the point and the label 40 scaled pixels above it.
            if (st != null) GameCanvas.smallFont.drawString(g, st, p.x * s, p.y * s + 2, 2);
            String label = (String) labels.get(p.id + "");
            if (label != null) GameCanvas.smallFont.drawString(g, label, p.x * s, p.y * s - 40 * s, 2);
        }
    }

    /** Labels without a unit, one a line at the top of the screen (screen pixels). */
    public final void paintLabels(Graphics g) {
        int line = 0;
        // Hashtable order is unspecified, so free labels can change lines when labels change.
        for (java.util.Enumeration e = labels.keys(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            // Keys are ids written by setLabel as decimal text, which parseInt reads back.
            if (find(Integer.parseInt(key)) == null) {
                // Screen pixels: one label per line, Camera.lineHeight apart, starting at y 2.
                GameCanvas.smallFont.drawString(g, (String) labels.get(key), GameCanvas.canvasWidth / 2, 2 + line++ * Camera.lineHeight, 2);
            }
        }
    }
}
