package unnamed;

/**
 * One frame of a sprite sheet: segment i draws region regionIds[i] at offset (xs[i], ys[i]).
 */
public final class SpriteFrame {
    /**
     * The three arrays run in parallel and must be the same length.
     */
    public short[] xs;
    public short[] ys;
    public byte[] regionIds;
}
