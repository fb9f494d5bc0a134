package unnamed;

/**
 * A named place on the world map at tile (x, y); type 0 is a place, others are marks.
 */
public final class MapLabel {
    /**
     * Only 0 is a place; every other value counts as a mark.
     */
    public byte type;
    public short id;
    public String name;
    public int x;
    public int y;
}
