package unnamed;

/**
 * The session phase: 1 while the login screen shows, 0 once in the game (then the screen's menus
 * are flushed before every position the client sends).
 */
public final class Session {
    /**
     * Starts at 1, so the client counts as on the login screen until this is set to 0.
     */
    public static int phase = 1;
}
