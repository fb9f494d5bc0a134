package unnamed;

/**
 * The view offset over the world: viewX/viewY are the scaled world pixels at the screen's top left.
 */
public final class Viewport {
    private static final Viewport instance = new Viewport();
    public int viewX;
    public int viewY;

    public static Viewport get() {
        return instance;
    }

    /** Centres the view on a world point (unscaled), never showing left of or above 0. */
    public final void centerOn(int x, int y) {
        // Only the low side is held at 0. With scale 2 and a 240-wide screen, x 50 gives 100 -
        // 120, so viewX 0; x 200 gives viewX 280.
        this.viewX = Math.max(0, x * Resolution.scale - main.GameCanvas.screenWidth / 2);
        this.viewY = Math.max(0, y * Resolution.scale - main.GameCanvas.screenHeight / 2);
    }
}
