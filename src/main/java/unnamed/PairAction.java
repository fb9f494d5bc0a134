package unnamed;

final class PairAction implements Task {

    private final Card[] targets;

    PairAction(ScreenRouter screenRouter, Card[] targets) {
        this.targets = targets;
    }

    @Override
    public final void perform() {
        // Acts only if isValid accepts targets. It then uses the ids of the first two cards.
        if (ScreenRouter.isValid(this.targets)) {
            SoundManager.get().execute(this.targets[0].getId(), this.targets[1].getId());
            main.GameView.closeMenu();
            Selection.clear();
            main.GameView.activeTask = null;
        }
    }
}
