package unnamed;

/**
 * One entry of the tile table: its sprite (-1 none) and the overlay drawn while a living monster
 * stands on it.
 */
public final class TileInfo extends SpriteSource {
    /**
     * As with the sprite, -1 means there is no overlay.
     */
    public short overlaySprite = -1;
}
