package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Menu item of type 19 that draws frame index of frames over base animation 0.
 */
final class ImageItem extends BaseItem
{
    private final byte[] frames;
    private final int index;
    
    ImageItem(final String s, final int n, final byte[] frames, final int index) {
        super(s, 19, n);
        this.frames = frames;
        this.index = index;
    }
    
    /**
     * Both layers use the same anchor. The y offset is 21 plus 20 for each scale step above 1, so
     * scale 2 gives 41.
     */
    public final void paint(final Graphics graphics, final int n, final int n2) {
        AnimationSet set;
        (set = (AnimationSet)MapDataLoader.getAnimation((short)0)).paintFrame(graphics, n + 2 + set.offsetX[0] * Resolution.scale, n2 + 21 + 20 * (Resolution.scale - 1) + set.offsetY[0] * Resolution.scale, 0);
        (set = (AnimationSet)MapDataLoader.getAnimation(this.frames[this.index])).paintFrame(graphics, n + 2 + set.offsetX[0] * Resolution.scale, n2 + 21 + 20 * (Resolution.scale - 1) + set.offsetY[0] * Resolution.scale, 0);
    }
}
