/*
 * Wraps an Image and reads its width and height once at construction, so layout code reads fields;
 * draw passes the anchor straight to Graphics.drawImage.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One loaded image with its size in screen pixels.
 */
public final class SpriteData {
    public final Image image;
    public final int width;
    public final int height;

    public SpriteData(Image image) {
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    public final void draw(Graphics g, int x, int y, int anchor) {
        g.drawImage(image, x, y, anchor);
    }
}
