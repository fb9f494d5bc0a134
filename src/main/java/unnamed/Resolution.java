package unnamed;

/**
 * The screen scale factor: 1, or 2 on large screens (width 480 and up). Set once at start.
 */
public final class Resolution {
    /**
     * Multiply screen sizes by this; it stays 1, the small-screen value, until set.
     */
    public static int scale = 1;
}
