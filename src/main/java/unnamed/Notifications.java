package unnamed;

/**
 * Counters shown to the user: chats that arrived while the chat screen was not showing.
 */
public final class Notifications {
    /**
     * Static count shared by every screen; nothing in this class resets it.
     */
    public static int unreadChats;
}
