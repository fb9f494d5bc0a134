package unnamed;

/**
 * Anything that names a sprite of MapDataLoader to draw for it.
 */
public class SpriteSource {
    /**
     * -1 means no sprite; the int constructor keeps only what fits in a short.
     */
    public short spriteId = -1;

    public SpriteSource() {
    }

    public SpriteSource(int spriteId) {
        this.spriteId = (short) spriteId;
    }
}
