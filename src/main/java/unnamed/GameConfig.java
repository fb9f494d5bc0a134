package unnamed;

/**
 * Farm settings for the auto-farm tasks: locked while the farm shown is not the player's own,
 * cancelled once the farm is left, and the ids of the supply items by role
 * (index 11 is the tonic "thuốc bổ"; 0, 12 and 13 are bought whatever animals live there).
 */
public final class GameConfig {

    public static boolean locked;
    public static boolean cancelled;
    /** Supply item ids 70..83 by role index 0..13. */
    public static int[] itemIds = new int[]{70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83};
}
