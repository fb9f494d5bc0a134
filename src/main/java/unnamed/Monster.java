package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * One farm animal: its index on the farm (id), kind (50..56), age in minutes, health 0..100
 * (hp), status, whether it is hungry, its two status flags, the bubble over it and whether
 * it has the focus. Its place comes from layout and moves a little on every update.
 */
public class Monster extends WorldObject {

    public int age;
    public int hp;
    public byte status;
    public boolean hungry;
    public boolean[] flags = new boolean[2];
    public Bubble bubble;
    public boolean highlighted;
    public long spawnTime;
    /** The map tile this monster stands on (world park monsters). */
    public int tileId;
    protected int homeX;
    protected int homeY;

    public Monster(int index, byte kind) {
        super((byte) 0);
        // id is the animal's index on the farm, which layout() turns into a grid cell.
        this.id = index;
        this.kind = kind;
        this.name = EntityInfo.get(kind).name;
    }

    /** Puts the animal at its home spot: a grid right of the plots, one cell per index. */
    public void layout() {
        // Six animals a row, starting rowCount + 3 cells from the left: index 7 sits one cell
        // right of and one row below index 0.
        homeX = (BattleState.rowCount + 3) * GameState.cellSize + (id % 6) * GameState.cellSize;
        // Rows start 72 units down and lie one cellSize apart.
        homeY = 72 + (id / 6) * GameState.cellSize;
        x = homeX;
        y = homeY;
    }

    /** Wanders up to 8 units around the home spot. */
    public void updateState() {
        // Each move is an offset from home, not from the last spot, so offsets never accumulate.
        if (GameUtils.randomBelow(20) == 0) {
            x = homeX + GameUtils.randomBelow(17) - 8;
            y = homeY + GameUtils.randomBelow(9) - 4;
        }
    }

    public void paint(Graphics g) {
        int px = x * Resolution.scale;
        int py = y * Resolution.scale;
        // Radius of 8 scaled units. The circle sits above py, with its bottom touching the
        // position.
        int r = 8 * Resolution.scale;
        if (highlighted) {
            g.setColor(0xFFFF00);
            g.drawArc(px - r - 3, py - 2 * r - 3, 2 * r + 6, 2 * r + 6, 0, 360);
        }
        g.setColor(hungry ? 0xC08040 : 0xE0A060);
        g.fillArc(px - r, py - 2 * r, 2 * r, 2 * r, 0, 360);
        g.setColor(0);
        g.drawArc(px - r, py - 2 * r, 2 * r, 2 * r, 0, 360);
        // The icon is drawn only once it is in iconCache; until then the plain circle shows.
        if (MapDataLoader.iconCache.get(EntityInfo.get(kind).iconId + "") != null) {
            MapDataLoader.drawIcon(g, EntityInfo.get(kind).iconId, px, py, Graphics.BOTTOM | Graphics.HCENTER);
        }
        if (name != null) {
            GameCanvas.smallFont.drawString(g, name, px, py - 2 * r + 2, 2);
        }
        // Health bar under the animal: red part missing, green part left.
        g.setColor(0xFF0000);
        g.fillRect(px - r, py + 1, 2 * r, 2);
        g.setColor(0x00C000);
        // hp is clamped to 0..100 first: hp 50 with r 8 fills 8 of 16 pixels, and hp 150 fills all
        // 16.
        g.fillRect(px - r, py + 1, 2 * r * Math.max(0, Math.min(hp, 100)) / 100, 2);
        if (bubble != null) {
            if (bubble.isVisible()) {
                bubble.paint(g);
            } else {
                // A bubble that is no longer visible is dropped here, during painting.
                bubble = null;
            }
        }
    }
}
