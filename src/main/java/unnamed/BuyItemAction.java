/*
 * Buys an item in a given mode. The constructor always sets quantity to -1, so the count is always
 * read from the dialog input.
 */
package unnamed;

import main.GameCanvas;

final class BuyItemAction implements Task {
	
	private int itemId;
	private int quantity;
	private int mode;
	
	public BuyItemAction(int itemId, int mode, int unused) {
		this.itemId = itemId;
		this.quantity = -1;
		this.mode = mode;
	}
	
	public final void execute() {
		int count = this.quantity;
		if(count == -1) {
			try {
				count = Integer.parseInt(Dialogs.getInput());
			} catch (NumberFormatException e) {
				// non-numeric input is reported as an invalid count below
				count = 0;
			}
		}
		// Only counts 1 to 99 are bought, which also keeps the byte cast exact. Bad input (0) or
		// 150 shows the error message instead.
		if(count > 0 && count < 100) {
			ItemPurchaser.getInstance().buy((short)this.itemId, (byte)count, this.mode);
		} else {
			GameCanvas.showMessage("Số lần mua không đúng");
		}
	}
}
