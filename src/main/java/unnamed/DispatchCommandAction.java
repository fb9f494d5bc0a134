/*
 * Applies an item through the owning BattleState only while GameState.focus is set. It passes 0
 * for an offer whose currency is 1, and 1 otherwise.
 */
package unnamed;

final class DispatchCommandAction implements Task {
	
	private BattleState owner;
	private final Item item;
	private final Offer target;
	
	DispatchCommandAction(BattleState owner, Item item, Offer target) {
		this.owner = owner;
		this.item = item;
		this.target = target;
	}

	public final void execute() {
		if(GameState.focus != null)
			owner.applyItem(this.item, this.target.currency == 1 ? 0 : 1);
	}

}
