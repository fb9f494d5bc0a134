/*
 * Sends the ids of the first two cards only when ScreenRouter accepts the target array. It then
 * closes the menu and clears both the selection and the canvas's active task.
 */
package unnamed;

final class PairAction implements Task {

    private final Card[] targets;

    PairAction(ScreenRouter screenRouter, Card[] targets) {
        this.targets = targets;
    }

    @Override
    public final void execute() {
        if (ScreenRouter.isValid(this.targets)) {
            SoundManager.getInstance().execute(this.targets[0].getId(), this.targets[1].getId());
            main.GameCanvas.closeMenu();
            Selection.clear();
            main.GameCanvas.activeTask = null;
        }
    }
}
