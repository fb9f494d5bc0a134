package unnamed;

/**
 * A patch of the scene's tile map at tile (x, y): payload holds tile indices row by row, width is
 * the patch width in tiles (-1: one row). Also used as a plain blocked position.
 */
public final class TileData {
    public int x;
    public int y;
    public byte[] payload;
    /**
     * At -1 the payload is read as a single row of tiles.
     */
    public int width = -1;
}
