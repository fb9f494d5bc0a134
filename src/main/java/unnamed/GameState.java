package unnamed;

import java.util.Vector;

/**
 * The shared state of the current scene: state and scene ids, the scene's objects and markers,
 * the focused entity, the selection and the cursor the client reports to the server.
 */
public final class GameState {

    /** The scene state (24 and 53 are the farm battle, 25 the farm map). */
    public static int state;
    /**
     * -1 means no state change is pending; clearState sets it back to this.
     */
    public static int nextState = -1;
    public static int sceneId = -1;
    public static int mode;
    /**
     * -1 means nothing is selected.
     */
    public static int selectedIndex = -1;
    public static Entity focus;
    public static int cursorX;
    public static int cursorY;
    /** The last position shown before the world map replaced the scene. */
    public static int lastX;
    public static int lastY;
    /** Pixel size of one farm cell. */
    public static int cellSize = 24;
    /** The scene's world objects (players, mobs, sprites). */
    public static Vector objects = new Vector();
    /** Map markers (PositionData) of the last entity list, or null. */
    public static Vector markers;

    /** Sets the mode the server chose for duels (its currency type). */
    public static void setMode(byte duelMode) {
        mode = duelMode;
    }

    /** Drops the focus, the selection and the pending state. */
    public static void clearState() {
        focus = null;
        selectedIndex = -1;
        // clearState leaves state, sceneId and mode as they are; only the per-scene interaction is
        // dropped.
        nextState = -1;
        cursorX = 0;
        cursorY = 0;
    }
}
