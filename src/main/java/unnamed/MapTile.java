package unnamed;

/**
 * One tile the scene packet places over the map: tile index type at tile (x, y) in a draw layer.
 */
public final class MapTile {
    public byte type;
    /**
     * Tile column and row where the scene packet places this tile.
     */
    public int x;
    public int y;
    public byte layer;
    public boolean visible;
}
