package unnamed;

/**
 * Shows the room flow's screens by slot: 1 the match, 2 the table, 3 the room list after a table,
 * 4 the race. Remembers which slot is showing.
 */
public final class ScreenManager {
    /** Slot of the screen shown last through show, 0 before any. */
    public static int current;

    /** Records screen under slot id and makes it the canvas's current screen. */
    public static void show(int id, Screen screen) {
        // A null screen changes nothing, and current keeps the last slot.
        if (screen == null) return;
        // The slot is set on the screen before it is shown.
        screen.id = id;
        current = id;
        screen.show();
    }
}
