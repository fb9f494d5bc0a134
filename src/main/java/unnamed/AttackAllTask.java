/*
 * Checks, on a background thread, each monster in BattleState.monsters that matches a kind filter
 * and sells those old enough with hp of at least 100. Every checked monster gets a bubble
 * explaining the outcome, and one summary message follows the loop.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

final class AttackAllTask implements Task, Runnable {
	
	private int typeFilter;
	
	public AttackAllTask(int typeFilter) {
		this.typeFilter = typeFilter;
	}

	public final void execute() {
		// Runs on its own thread, so execute returns before any monster is checked.
		new Thread(this).start();
	}
	
	public final void run() {
		if (GameConfig.locked) return;
		GameCanvas.showStatus(Texts.sellingStatus);
		Monster monster;
		int soldCount = 0;

		Vector monsters = BattleState.monsters;
		// Walks from the last index down to 0.
		for(int i = monsters.size() - 1; i >= 0; --i) {
			monster = (Monster)monsters.elementAt(i);
			// Monsters of kind 53 are never checked or sold.
			if(monster.kind != 53) {
				// A filter of -1 matches every kind.
				if(typeFilter != monster.kind && typeFilter != -1) continue;
				
				// Age must exceed growHours * 60; with growHours 2, an age of 120 is still too
				// young.
				if(monster.age <= MonsterType.getByKind(monster.kind).growHours * 60) {
					monster.bubble = new Bubble(25, Texts.tooYoungText, (byte)0);
					monster.bubble.show(monster.x, monster.y - 45);
				} else {
					if(monster.hp < 100) {
						monster.bubble = new Bubble(25, Texts.bloodDoneText, (byte)0);
						monster.bubble.show(monster.x, monster.y - 45);
					} else {
						soldCount++;
						monster.bubble = new Bubble(25, Texts.byeText, (byte)0);
						monster.bubble.show(monster.x, monster.y - 45);
						// The monster id is cast to byte for the sell request.
						ItemPurchaser.getInstance().sell(BattleState.currentPlayer, (byte)monster.id);
					}
				}
			}
		}

		if(soldCount > 0) {
			GameCanvas.showMessage(new StringBuffer().append(Texts.soldText).append(soldCount).append(Texts.countSuffix).toString());
		} else {
			GameCanvas.showMessage(Texts.nothingToSellText);
		}

	}

}
