/*
 * A task that shows the loading box, then hands the two values it was built with to
 * RequestSender.acceptInvite.
 */
package unnamed;

import main.GameCanvas;

/**
 * Accepts a -60 arena invite with the level it named.
 */
final class AcceptInviteAction implements Task {
    private final int enemyLevel;
    private final byte levelDifference;

    AcceptInviteAction(int enemyLevel, byte levelDifference) {
        this.enemyLevel = enemyLevel;
        this.levelDifference = levelDifference;
    }

    public final void execute() {
        // The box blocks all keys but the right soft key until hideLoading runs, which an opened
        // dialog also triggers.
        GameCanvas.showLoading();
        RequestSender.getInstance().acceptInvite(enemyLevel, levelDifference);
    }
}
