package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A loaded image to draw whole; frame is the image id, or -1 while the image is not loaded.
 */
public final class SpriteRegion {
    public final Image image;
    public final int width;
    public final int height;
    public final int frame;

    public SpriteRegion(Image image, int frame) {
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.frame = frame;
    }
}
