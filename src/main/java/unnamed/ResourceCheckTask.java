/*
 * Tops up item stocks to 99 when they fall below a threshold, buying only the items that the
 * monster kinds now in BattleState.monsters call for. It first scans the monsters into presence
 * flags. It then checks GameConfig.itemIds slots in a fixed order, buying each shortfall with mode
 * 1. Nothing happens while GameConfig.locked is set, and a message is shown when no stock needed
 * buying.
 */
package unnamed;

import main.GameCanvas;

final class ResourceCheckTask implements Task {
	
	private int threshold;
	private int cap;
	
	public ResourceCheckTask(int threshold, int unused) {
		this.threshold = threshold;
		// cap is always 99; the second constructor argument is not stored.
		this.cap = 99;
	}

	public final void execute() {
		boolean bought = false;
		if(GameConfig.locked) return;
		
		boolean hasKind52 = false;
		boolean hasKind50 = false;
		boolean hasKind54 = false;
		boolean hasKind51 = false;
		boolean hasKind55 = false;
		boolean hasKind56 = false;

        // Only presence of a kind matters. Kinds other than 50, 51, 52, 54, 55 and 56 set no flag.
        for(int i = 0; i < BattleState.monsters.size(); ++i) {
            Monster monster = (Monster)BattleState.monsters.elementAt(i);
            switch(monster.kind) {
            case 50:
                hasKind50 = true;
                break;
            case 51:
                hasKind51 = true;
                break;
            case 52:
                hasKind52 = true;
                break;
            case 54:
                hasKind54 = true;
                break;
            case 55:
                hasKind55 = true;
                break;
            case 56:
                hasKind56 = true;
            }
        }

        // Slots 13, 12 and 0 are checked whatever monsters exist.
        if(ItemCounter.count(GameConfig.itemIds[13]) < threshold) {
            // The amount is cap minus the current count. With count 5 and threshold 20, it buys
            // 94, bringing the stock to 99.
            ItemPurchaser.getInstance().buy((short)GameConfig.itemIds[13], (byte)(cap - ItemCounter.count(GameConfig.itemIds[13])), 1);
            bought = true;
        }
        if(ItemCounter.count(GameConfig.itemIds[12]) < threshold) {
            ItemPurchaser.getInstance().buy((short)GameConfig.itemIds[12], (byte)(cap - ItemCounter.count(GameConfig.itemIds[12])), 1);
            bought = true;
        }
        if(ItemCounter.count(GameConfig.itemIds[0]) < threshold) {
            ItemPurchaser.getInstance().buy((short)GameConfig.itemIds[0], (byte)(cap - ItemCounter.count(GameConfig.itemIds[0])), 1);
            bought = true;
        }
        // Slot 5 is stocked only while a kind-54 monster exists.
        if(hasKind54) {
            if(ItemCounter.count(GameConfig.itemIds[5]) < threshold) {
                ItemPurchaser.getInstance().buy((short)GameConfig.itemIds[5], (byte)(cap - ItemCounter.count(GameConfig.itemIds[5])), 1);
                bought = true;
            }
        }
        // Slot 6 covers kinds 50 and 56.
        if(hasKind50 || hasKind56) {
            if(ItemCounter.count(GameConfig.itemIds[6]) < threshold) {
                ItemPurchaser.getInstance().buy((short)GameConfig.itemIds[6], (byte)(cap - ItemCounter.count(GameConfig.itemIds[6])), 1);
                bought = true;
            }
        }
        // Slot 7 covers kinds 51, 52 and 55.
        if(hasKind52 || hasKind51 || hasKind55) {
            if(ItemCounter.count(GameConfig.itemIds[7]) < threshold) {
                ItemPurchaser.getInstance().buy((short)GameConfig.itemIds[7], (byte)(cap - ItemCounter.count(GameConfig.itemIds[7])), 1);
                bought = true;
            }
        }
        // Slots 9, 10 and 11 are checked whenever any kind that triggers slot 6 or slot 7 is
        // present.
        if(hasKind50 || hasKind56 || hasKind52 || hasKind51 || hasKind55) {
            if(ItemCounter.count(GameConfig.itemIds[9]) < threshold) {
                ItemPurchaser.getInstance().buy((short)GameConfig.itemIds[9], (byte)(cap - ItemCounter.count(GameConfig.itemIds[9])), 1);
                bought = true;
            }
            if(ItemCounter.count(GameConfig.itemIds[10]) < threshold) {
                ItemPurchaser.getInstance().buy((short)GameConfig.itemIds[10], (byte)(cap - ItemCounter.count(GameConfig.itemIds[10])), 1);
                bought = true;
            }
            if(ItemCounter.count(GameConfig.itemIds[11]) < threshold) {
                ItemPurchaser.getInstance().buy((short)GameConfig.itemIds[11], (byte)(cap - ItemCounter.count(GameConfig.itemIds[11])), 1);
                bought = true;
            }
        }

        // Reached with bought false only when every checked stock was already at or above
        // threshold.
        if(!bought) {
            GameCanvas.showMessage(Texts.extraItemsText);
        }

	}

}
