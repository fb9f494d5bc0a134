package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A piece of scenery of a scene: type 0 a sprite, 1 a drawable object, other an image, all with
 * the same id; drawn at (x, y) and again at every point (PositionData, in tiles from x, y). Layer 0
 * lies under the entities, other layers over them.
 */
public final class MapSprite {
    public byte type;
    public short id;
    public byte layer;
    public int x;
    public int y;
    public Vector points;

    public final void paint(Graphics g) {
        paintAt(g, x, y);
        // A null points vector means the scenery is drawn once, at its base position only.
        for (int i = 0; points != null && i < points.size(); i++) {
            PositionData p = (PositionData) points.elementAt(i);
            // Points are tile offsets from the base position, so point (1, 0) draws one TILE to
            // the right of x.
            paintAt(g, x + p.x * MapDataLoader.TILE, y + p.y * MapDataLoader.TILE);
        }
    }

    private void paintAt(Graphics g, int px, int py) {
        int sx = px * Resolution.scale;
        int sy = py * Resolution.scale;
        int anchor = Graphics.BOTTOM | Graphics.HCENTER;
        if (type == 0) {
            MapDataLoader.drawSprite(g, id, sx, sy, anchor);
        } else if (type == 1) {
            MapDataLoader.findObject(id).draw(g, sx, sy, anchor);
        } else {
            MapDataLoader.getImage(id).draw(g, sx, sy, anchor);
        }
    }
}
