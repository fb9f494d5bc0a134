package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One image cut into equal tiles, numbered row by row from the top left.
 */
public final class TileSet {
    public final Image image;
    public final int tileWidth;
    public final int tileHeight;
    public final int columns;
    public final int count;

    public TileSet(Image image, int tileWidth, int tileHeight) {
        this.image = image;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        // At least one column, so the % and / by columns in drawTile can't divide by zero when the
        // image is narrower than a tile.
        this.columns = Math.max(1, image.getWidth() / tileWidth);
        // Partial tiles at the right and bottom edges are dropped. A 50x40 image of 16x16 tiles
        // gives 3 columns, 2 rows and count 6.
        this.count = this.columns * (image.getHeight() / tileHeight);
    }

    /** Draws tile index at (x, y) with a Sprite transform; indices outside the set draw nothing. */
    public final void drawTile(int index, int x, int y, int transform, int anchor, Graphics g) {
        if (index < 0 || index >= count) {
            return;
        }
        g.drawRegion(image, index % columns * tileWidth, index / columns * tileHeight, tileWidth, tileHeight, transform, x, y, anchor);
    }
}
