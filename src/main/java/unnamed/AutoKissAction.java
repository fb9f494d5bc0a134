/*
 * Runs a background loop that sends command 101 every four seconds while the shared static running
 * flag stays set. An instance built with false clears the flag, which ends a running loop after
 * its sleep; one built with true starts a thread only if none is running.
 */
package unnamed;

import main.GameMidlet;

final class AutoKissAction implements Task, Runnable {

    public static volatile boolean running = false;
    private boolean autoEnabled;

    public AutoKissAction(boolean autoEnabled) {
        this.autoEnabled = autoEnabled;
    }

    public final void execute() {
        if (!this.autoEnabled) {
            running = false;
            return;
        }
        if (running) {
            return;
        }
        // Set before the thread starts, so an off chosen right after is not undone by run.
        running = true;
        new Thread(this).start();
        main.GameCanvas.showMessage(Texts.autoKissOnText);
    }

    public final void run() {
        while (running) {
            // Reaching the lobby clears the flag, but this pass still sends once and sleeps before
            // the loop exits.
            if (GameMidlet.instance.state == ScreenRouter.lobby.id) {
                running = false;
            }
            ScreenRouter.sendCommand(101);
            Delay.sleep(4000);
        }
        main.GameCanvas.showMessage(Texts.autoKissOffText);
    }
}
