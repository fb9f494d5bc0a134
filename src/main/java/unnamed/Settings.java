package unnamed;

/**
 * Player settings: display flags (flags[1] = 1 hides chat bubbles), values and the player type.
 * GameMidlet.settings is this same instance.
 */
public final class Settings {
    /**
     * Created eagerly, so get() never returns null.
     */
    private static final Settings instance = new Settings();
    public byte[] flags = new byte[4];
    public int[] values = new int[4];
    public int playerType;

    public static Settings get() {
        return instance;
    }

    /** Flips one display flag between 0 and 1. */
    public final void toggle(int flag) {
        // Any non-zero value becomes 0, so a flag of 2 toggles to 0, not 1.
        this.flags[flag] = (byte) (this.flags[flag] == 0 ? 1 : 0);
    }
}
