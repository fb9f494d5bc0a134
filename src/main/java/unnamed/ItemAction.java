package unnamed;

final class ItemAction implements Task {

    private final int actionId;
    private final byte slot;

    ItemAction(int actionId, byte slot) {
        this.actionId = actionId;
        this.slot = slot;
    }

    public final void perform() {
        Backpack backpack;
        // Reads the backpack's active item when performed, not when built.
        SoundManager.get().execute(this.actionId, this.slot, (backpack = main.GameView.backpack).activeItem.getId());
        main.GameView.refreshMenu();
    }
}
