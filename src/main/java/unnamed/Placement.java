package unnamed;

/**
 * A unit of the park placed at (x, y) with its state.
 */
public final class Placement {
    public short id;
    /**
     * Pixels when read from -74 or -65 (byte times 24), but the raw byte when read from -66.
     */
    public int x;
    public int y;
    public byte state;
}
