package unnamed;

/**
 * Sends this action id and slot, along with the backpack's active item id, through the
 * SoundManager instance, then refreshes the canvas menu.
 */
final class ItemAction implements Task {

    private final int actionId;
    private final byte slot;

    ItemAction(int actionId, byte slot) {
        this.actionId = actionId;
        this.slot = slot;
    }

    public final void execute() {
        SoundManager.getInstance().execute(this.actionId, this.slot, (int) main.GameCanvas.backpack.activeItem.id);
        main.GameCanvas.refreshMenu();
    }
}
