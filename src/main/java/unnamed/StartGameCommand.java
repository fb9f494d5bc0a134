package unnamed;

/**
 * Room sub-code 3: the table's game is starting. Mode 3, nobody ready any more, the table shown.
 */
public final class StartGameCommand {

    public static void execute() {
        RoomManager.mode = 3;
        // Ready flags and the last match are cleared before the table is shown, so no old state is
        // drawn.
        RoomManager.getInstance().clearReady();
        TableScreen.getInstance().clearMatch();
        TableScreen.currentScreen = TableScreen.getInstance();
        ScreenManager.show(2, TableScreen.getInstance());
    }
}
