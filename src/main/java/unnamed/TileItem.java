package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Menu item of type 17 that draws its source sprite centred in its cell.
 */
final class TileItem extends BaseItem
{
    private final SpriteSource source;
    
    TileItem(final String s, final int n, final SpriteSource source) {
        super(s, 17, n);
        this.source = source;
    }
    
    public final void paintIcon(final Graphics graphics, final int n, final int n2) {
        MapDataLoader.drawSprite(graphics, this.source.spriteId, n + Panel.cellSize / 2, n2 + Panel.cellSize / 2, 3);
    }
}
