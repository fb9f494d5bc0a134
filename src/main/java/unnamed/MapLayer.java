package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An animated layer of a scene drawn from sprite sheet spriteId. Mode 0 follows entity targetId,
 * other modes stand at (x, y). Every delay milliseconds it shows the next frame; move type 1 drifts
 * speed units a step across the map, move type 2 walks the path points in turn.
 */
public final class MapLayer {
    public int spriteId;
    public byte mode;
    public int frame;
    public int startFrame;
    public short delay;
    public byte moveType;
    public short speed;
    public short[] pathX;
    public short[] pathY;
    public int targetId;
    public int x;
    public int y;
    private long lastStep;
    private int pathIndex;

    /** Steps the frame and the movement once delay has passed. */
    public final void update() {
        long now = System.currentTimeMillis();
        // Delays under 50 ms are raised to 50, so a zero or negative delay still paces the layer
        // at no more than 20 steps a second.
        if (now - lastStep < Math.max(delay, 50)) {
            return;
        }
        lastStep = now;
        SpriteSheet sheet = MapDataLoader.getSpriteSheet(spriteId);
        if (sheet != null && sheet.tileIndices.length > 0) {
            // Wraps past the sheet's last tile. The frame stays as it is while the sheet has not
            // arrived or is empty.
            frame = (frame + 1) % sheet.tileIndices.length;
        }
        if (moveType == 1) {
            // Drift wraps across scene size 0 times TILE. The edge value itself is kept, so x runs
            // from 0 to width inclusive.
            int width = MapDataLoader.sceneSize(0) * MapDataLoader.TILE;
            x += speed;
            if (x > width) x = 0;
            if (x < 0) x = width;
        } else if (moveType == 2 && pathX != null && pathX.length > 0) {
            int dx = pathX[pathIndex] - x;
            int dy = pathY[pathIndex] - y;
            // Within 2 units of a point counts as reached. The walk then heads for the next point,
            // wrapping back to the first.
            if (Math.abs(dx) <= 2 && Math.abs(dy) <= 2) {
                pathIndex = (pathIndex + 1) % pathX.length;
            } else {
                // Each axis moves at most 2 units a step: dx 7 moves +2, and dx -1 moves -1.
                x += dx > 2 ? 2 : dx < -2 ? -2 : dx;
                y += dy > 2 ? 2 : dy < -2 ? -2 : dy;
            }
        }
    }

    /** Draws nothing until the sheet has come or while the followed entity is not in the scene. */
    public final void paint(Graphics g) {
        SpriteSheet sheet = MapDataLoader.getSpriteSheet(spriteId);
        if (sheet == null) {
            return;
        }
        if (mode == 0) {
            Entity target = Camera.findAnchor(targetId);
            if (target == null) {
                return;
            }
            // Follow mode copies the anchor's position into x and y here, replacing whatever
            // update() moved.
            x = target.x;
            y = target.y;
        }
        MapDataLoader.drawSheet(g, sheet, frame, x, y);
    }
}
