/*
 * Menu item of type 19 whose icon stacks two animation parts at one point: part 0 as a base, then
 * the part whose id is frames[index] on top of it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ImageItem extends BaseItem
{
    private final byte[] frames;
    private final int index;
    
    ImageItem(final String name, final int icon, final byte[] frames, final int index) {
        super(name, 19, icon);
        this.frames = frames;
        this.index = index;
    }
    
    public final void paintIcon(final Graphics graphics, final int x, final int y) {
        // The base point moves down by 20 for each step of scale: y + 21 at scale 1, y + 41 at
        // scale 2.
        this.paintPart(graphics, x + 2, y + 21 + 20 * (Resolution.scale - 1), 0);
        this.paintPart(graphics, x + 2, y + 21 + 20 * (Resolution.scale - 1), this.frames[this.index]);
    }

    /** A part without frames draws itself, one without data (not loaded) as the scene's placeholder. */
    private void paintPart(final Graphics graphics, final int x, final int y, final int id) {
        final AnimationSet set = MapDataLoader.getAnimation(id);
        // Frame 0 is shifted by its stored offset multiplied by the scale.
        if (set.frames.length > 0) set.paintFrame(graphics, x + set.offsetX[0] * Resolution.scale, y + set.offsetY[0] * Resolution.scale, 0);
        else if (set.objectId != -1) set.drawSelf(graphics, x, y, 0);
        else MapDataLoader.blank().draw(graphics, x, y, Graphics.BOTTOM | Graphics.LEFT);
    }
}
