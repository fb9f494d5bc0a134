/*
 * Data for one animation: the image, per-frame indices into layers, and the regions that layer
 * segments point to by id.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SpriteSheet {

    public short id;
    public short animationLength;
    public Image spriteImage;
    public SpriteFrame[] layers;
    public byte[] tileIndices;
    public FrameRegion[] frames;
}
