package unnamed;

/**
 * Closes the connection and ends the MIDlet (the login screen's Exit).
 */
final class ExitTask implements Task {
    public final void execute() {
        ServerConnection.getInstance().disconnect();
        main.GameMidlet.instance.notifyDestroyed();
    }
}
