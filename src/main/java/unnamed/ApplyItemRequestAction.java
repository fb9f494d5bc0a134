/*
 * Forwards the owning table screen's item id, its parsed value cast to byte and the panel's input
 * text to applyItem, then closes the panel.
 */
package unnamed;

import main.GameCanvas;

final class ApplyItemRequestAction implements Task {
	
	private TableScreen owner;
	
	ApplyItemRequestAction(TableScreen owner) {
		this.owner = owner;
	}

	public final void execute() {
		GameFlow.getInstance().applyItem(owner.itemId, (byte)owner.parsedValue, GameCanvas.panel.input.getText());
		GameCanvas.closePanel();
	}

}
