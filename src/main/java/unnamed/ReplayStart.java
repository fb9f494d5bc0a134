package unnamed;

/**
 * Room sub-code 21: a replay of a match starts. The match handler and screen take the moves the
 * server plays back; the user watches and cannot play.
 */
public final class ReplayStart {

    public static void start() {
        TableScreen.getInstance().clearMatch();
        GameController.getInstance().replay = true;
        MatchPacketHandler.register();
        // Already on the match screen, register does not show it again: set the replay's soft keys.
        GameController.getInstance().onShow();
        // Mode 6 marks a replay; setRoomInfo keeps it instead of falling back to 2.
        RoomManager.mode = 6;
    }
}
