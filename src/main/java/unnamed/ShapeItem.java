package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Menu item of type 18 that draws its source sprite centred on the point.
 */
final class ShapeItem extends BaseItem
{
    private final SpriteSource source;
    
    ShapeItem(final String s, final int n, final SpriteSource source) {
        super(s, 18, n);
        this.source = source;
    }
    
    public final void paint(final Graphics graphics, final int n, final int n2) {
        MapDataLoader.drawSprite(graphics, this.source.spriteId, n, n2, 3);
    }
}
