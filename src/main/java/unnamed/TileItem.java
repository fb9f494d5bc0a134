package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Menu item of type 17 that draws its source sprite centred in its cell.
 */
final class TileItem extends BaseItem
{
    private final SpriteSource source;
    
    TileItem(final String name, final int icon, final SpriteSource source) {
        super(name, 17, icon);
        this.source = source;
    }
    
    public final void paintIcon(final Graphics graphics, final int x, final int y) {
        MapDataLoader.drawSprite(graphics, this.source.spriteId, x + Panel.cellSize / 2, y + Panel.cellSize / 2, 3);
    }
}
