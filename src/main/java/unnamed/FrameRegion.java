package unnamed;

/**
 * One source rectangle of a sprite image in unscaled units; id names it inside its sheet.
 */
public final class FrameRegion {
    public int id;
    /**
     * Source position and size are unscaled; Effects divides the image's pixel size by
     * Resolution.scale to fill them.
     */
    public int srcX;
    public int srcY;
    public int width;
    public int height;
}
