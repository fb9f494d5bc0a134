package unnamed;

/**
 * Sends a trade request through the SoundManager instance, choosing the call by action type, and
 * then closes the menu.
 */
final class TradeAction implements Task {

    private final int actionType;
    private final int target;
    private final ItemSlot item;

    TradeAction(int actionType, int target, ItemSlot item) {
        this.actionType = actionType;
        this.target = target;
        this.item = item;
    }

    public final void execute() {
        // Type 2 sends code 1 and type 3 sends code 0, each with the target and the item id; any
        // other type sends the item id with the type narrowed to a byte.
        if (this.actionType == 2) {
            SoundManager.getInstance().execute(1, this.target, this.item.id);
        } else if (this.actionType == 3) {
            SoundManager.getInstance().execute(0, this.target, this.item.id);
        } else {
            SoundManager.getInstance().execute(this.item.id, (byte) this.actionType);
        }
        main.GameCanvas.closeMenu();
    }
}
