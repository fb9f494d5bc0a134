package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A loaded image to draw whole; imageId is its id, or -1 while the image is not loaded.
 */
public final class SpriteRegion {
    public final Image image;
    public final int width;
    public final int height;
    public final int imageId;

    public SpriteRegion(Image image, int imageId) {
        this.image = image;
        // Width and height are fixed at construction from the image passed in.
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.imageId = imageId;
    }
}
