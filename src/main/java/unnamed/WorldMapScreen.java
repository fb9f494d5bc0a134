package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The world map (packet -92): a tile picture laid out columns wide, with its named places. The
 * arrows pick a place, the left soft key continues (to the picked place, or to the map's own
 * target), the right one goes to the lobby.
 */
public final class WorldMapScreen extends Screen {
    private static WorldMapScreen instance;
    /** True once setup has laid out a map. */
    public static boolean ready;

    private TileSet tiles;
    /**
     * Empty defaults let paint and keyPressed run before setup.
     */
    private byte[] layout = new byte[0];
    private Vector labels = new Vector();
    private int columns = 1;
    private int tileSize = 16;
    private int selected = -1;

    public static WorldMapScreen getInstance() {
        if (instance == null) instance = new WorldMapScreen();
        return instance;
    }

    public final void setup(TileSet tiles, byte[] layout, Vector labels, int columns, int tileSize, MenuItem continueItem) {
        this.tiles = tiles;
        this.layout = layout;
        this.labels = labels;
        // Kept at 1 or more, so paint's % and / by columns can't divide by zero.
        this.columns = Math.max(1, columns);
        this.tileSize = tileSize;
        // Picks the first place, or none when there are no places.
        this.selected = labels.size() > 0 ? 0 : -1;
        this.leftItem = continueItem;
        this.rightItem = new MenuItem(Texts.close, 0);
        this.title = null;
        ready = true;
    }

    /** Đóng: the lobby, as the -92 left no scene to go back to. */
    public final void onSelect(int commandId, int component) {
        // Every command here leads to the lobby, whatever its id.
        ScreenRouter.getInstance().enterLobby();
    }

    /** The picked place, or null. */
    public final MapLabel selectedLabel() {
        return selected >= 0 && selected < labels.size() ? (MapLabel) labels.elementAt(selected) : null;
    }

    public final void keyPressed(int keyCode) {
        int action = GameCanvas.actionOf(keyCode);
        int count = labels.size();
        // The arrows wrap round the list: after the last place comes the first, and before the
        // first comes the last.
        if (count > 0 && (action == Canvas.RIGHT || action == Canvas.DOWN)) {
            selected = (selected + 1) % count;
        } else if (count > 0 && (action == Canvas.LEFT || action == Canvas.UP)) {
            // Adding count keeps the left side non-negative; Java's % would give -1 for 0 - 1.
            selected = (selected + count - 1) % count;
        } else if (action == Canvas.FIRE && leftItem != null) {
            leftItem.execute();
        } else {
            super.keyPressed(keyCode);
        }
        // Repaints after every key, including keys handed on to Screen.
        refresh();
    }

    /** The map scrolled so the picked place is in the middle, places named, the picked one framed. */
    public final void paint(Graphics g) {
        g.setColor(0x1E4F7A);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        MapLabel pick = selectedLabel();
        // Rows are rounded up so a partial last row is drawn: 10 tiles at 4 columns gives 3 rows.
        int rows = (layout.length + columns - 1) / columns;
        // The offset centres the picked place but is held inside the map. With 20 columns of 16
        // pixels on a 240-wide screen, a place at x 18 gives 288 - 120 = 168, cut to 320 - 240 =
        // 80.
        int ox = clamp((pick != null ? pick.x * tileSize : 0) - GameCanvas.screenWidth / 2, columns * tileSize - GameCanvas.screenWidth);
        int oy = clamp((pick != null ? pick.y * tileSize : 0) - GameCanvas.screenHeight / 2, rows * tileSize - GameCanvas.screenHeight);
        for (int i = 0; tiles != null && i < layout.length; i++) {
            // & 0xFF reads the byte as tile 0..255, so codes above 127 don't turn negative.
            tiles.drawTile(layout[i] & 0xFF, i % columns * tileSize - ox, i / columns * tileSize - oy, 0, 0, g);
        }
        for (int i = 0; i < labels.size(); i++) {
            MapLabel label = (MapLabel) labels.elementAt(i);
            // x is the centre of the tile, so the frame starts half a tile left of it and the name
            // is centred on it.
            int x = label.x * tileSize - ox + tileSize / 2;
            int y = label.y * tileSize - oy;
            if (i == selected) {
                g.setColor(0xFFD76E);
                g.drawRect(x - tileSize / 2, y, tileSize, tileSize);
            }
            // The name sits just above its tile and is held at the top of the screen when there is
            // no room above.
            GameCanvas.smallFont.drawString(g, label.name, x, Math.max(0, y - GameCanvas.smallFont.getHeight()), 2);
        }
        Layouts.drawMenu(g, leftItem, null, rightItem);
    }

    /**
     * Limits v to 0..max. When max is negative, because the map is smaller than the screen, the
     * low bound wins and the result is 0.
     */
    private static int clamp(int v, int max) {
        if (v > max) v = max;
        return v < 0 ? 0 : v;
    }
}
