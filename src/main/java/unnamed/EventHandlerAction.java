/*
 * Gives the item in a slot to a target monster. When the source entry's state is 4, it first
 * switches the battle to mode 4 and focuses and highlights that monster.
 */
package unnamed;

import main.GameCanvas;

final class EventHandlerAction implements Task {
	
	private BattleState owner;
	
	private final DataEntry source;
	private final short slot;
	private final Monster target;
	
	EventHandlerAction(BattleState owner, DataEntry source, short slot, Monster target) {
		this.owner = owner;
		this.source = source;
		this.slot = slot;
		this.target = target;
	}

	public final void execute() {
        if(source.state == 4) {
            BattleState.setMode(owner, (byte)4, slot);
            GameState.focus = target;
            // Read back from GameState.focus so both references hold the same target. spawnTime is
            // then reset to the current time.
            owner.focusedMonster = (Monster)GameState.focus;
            owner.focusedMonster.highlighted = true;
            owner.focusedMonster.spawnTime = GameCanvas.getTime();
        }
        ItemPurchaser.getInstance().giveItem(BattleState.currentPlayer, target.id, slot);
	}

}
