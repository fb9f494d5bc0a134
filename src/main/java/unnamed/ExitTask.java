package unnamed;

/**
 * Stops the game loop, closes the connection and ends the MIDlet (the login screen's Exit).
 */
final class ExitTask implements Task {
    public final void execute() {
        // destroyApp is called by hand first, since notifyDestroyed alone does not run the
        // MIDlet's own cleanup.
        main.GameMidlet.instance.destroyApp(true);
        main.GameMidlet.instance.notifyDestroyed();
    }
}
