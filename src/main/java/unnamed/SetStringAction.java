/*
 * Stores the item's id as the selected item of Livestock when mode is 2, and of SpecialMonster
 * otherwise.
 */
package unnamed;

final class SetStringAction implements Task {
	
	private final byte mode;
	private final Item item;
	
	SetStringAction(byte mode, Item item) {
		this.mode = mode;
		this.item = item;
	}

	public final void execute() {
		if (mode == 2) Livestock.selectedItemId = item.id;
		else SpecialMonster.selectedItemId = item.id;
	}

}
